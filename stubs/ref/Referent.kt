// Stand-in for the library type that an adapter holds only weakly.
package ref

interface Referent
