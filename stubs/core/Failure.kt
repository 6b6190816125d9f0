// Stand-in for Kotlin's internal Result.Failure: a failed result holding its exception.
package core

class Failure(val exception: Throwable)
