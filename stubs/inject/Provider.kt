// Names the code gives javax.inject's Provider.
package inject

typealias Provider = javax.inject.Provider<*>
