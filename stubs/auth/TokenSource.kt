// Stand-in for the push service's auth token source type.
package auth

interface TokenSource
