// Stand-in for the push service's value fetcher type.
package fetch

interface Fetcher
