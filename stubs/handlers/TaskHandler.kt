// Stand-in for the library handler that a task hands its request to.
package handlers

import requests.Request

fun interface TaskHandler {
    fun handle(request: Request)
}
