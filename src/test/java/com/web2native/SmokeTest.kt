package com.web2native

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun reads() {
        val c = RuntimeEnvironment.getApplication()
        assertEquals(0x7f0603c3, c.resources.getIdentifier("bar_default", "color", "com.web2native"))
        assertEquals("{}", c.assets.open("appConfig.json").bufferedReader().readText().trim())
    }
}
