// Stand-in for the library request type a task handler takes.
package requests

interface Request
