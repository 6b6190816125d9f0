// Stand-in for navigation's internal NavContext: the context, if any, that names resources.
package platform

import android.content.Context

class ContextHolder(val context: Context?)
