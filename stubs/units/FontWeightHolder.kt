// Stand-in for the Density that Compose's paragraph layout is given.
package units

import androidx.compose.ui.unit.Density

class FontWeightHolder(val density: Density)
