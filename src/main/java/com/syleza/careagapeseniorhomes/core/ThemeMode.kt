package com.syleza.careagapeseniorhomes.core

/** Theme choice kept on the device; System follows the device setting. */
enum class ThemeMode { System, Light, Dark }
