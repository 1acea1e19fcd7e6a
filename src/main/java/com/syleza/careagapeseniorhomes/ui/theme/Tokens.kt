/*
 * Holds the app's design tokens as plain values: a palette class with a light and a dark instance,
 * and objects for font sizes, weights, line-height ratios and corner radii. Both palettes fill the
 * same named slots, so code that reads a colour by slot works the same in either mode.
 */
package com.syleza.careagapeseniorhomes.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Design tokens: one palette per mode, then type sizes, weights, line heights and radii. */
class CkPalette(
    val brandPrimary: Color,
    val brandPrimaryHover: Color,
    val brandOnPrimary: Color,
    val brandAccent: Color,
    val actionPrimary: Color,
    val actionOnPrimary: Color,
    val actionSubtle: Color,
    val bgCanvas: Color,
    val bgSurface: Color,
    val bgSurfaceVariant: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textDisabled: Color,
    val textLink: Color,
    val textOnBrand: Color,
    val borderDefault: Color,
    val statusSuccess: Color,
    val statusSuccessBg: Color,
    val statusWarningAccent: Color,
    val statusWarningBg: Color,
    val statusDanger: Color,
    val statusDangerBg: Color,
)

/**
 * Light mode uses dark brand and text colours on warm, light backgrounds. Each status colour has
 * its own pale background.
 */
val CkLight = CkPalette(
    brandPrimary = Color(0xFF5C0F43),
    brandPrimaryHover = Color(0xFF7A1A5A),
    brandOnPrimary = Color.White,
    brandAccent = Color(0xFFF4C23D),
    actionPrimary = Color(0xFFA80F66),
    actionOnPrimary = Color.White,
    actionSubtle = Color(0xFFF7E6EF),
    bgCanvas = Color(0xFFFDF8F3),
    bgSurface = Color.White,
    bgSurfaceVariant = Color(0xFFF5EBE1),
    textPrimary = Color(0xFF2B1A25),
    textSecondary = Color(0xFF5A4652),
    textTertiary = Color(0xFF7D6A74),
    textDisabled = Color(0xFFB5A8AE),
    textLink = Color(0xFF8A0C53),
    textOnBrand = Color.White,
    borderDefault = Color(0xFFE6D8CE),
    statusSuccess = Color(0xFF1E7B45),
    statusSuccessBg = Color(0xFFE3F4EA),
    statusWarningAccent = Color(0xFFB86E00),
    statusWarningBg = Color(0xFFFFF1DC),
    statusDanger = Color(0xFFB3261E),
    statusDangerBg = Color(0xFFFDE7E5),
)

/**
 * Dark mode uses lighter brand and text colours on dark surfaces. brandAccent matches the light
 * palette, and actionOnPrimary and textOnBrand stay white in both.
 */
val CkDark = CkPalette(
    brandPrimary = Color(0xFFE48BBE),
    brandPrimaryHover = Color(0xFFF0A8D0),
    brandOnPrimary = Color(0xFF2A0F21),
    brandAccent = Color(0xFFF4C23D),
    actionPrimary = Color(0xFFD9589E),
    actionOnPrimary = Color.White,
    actionSubtle = Color(0xFF3A1C2E),
    bgCanvas = Color(0xFF17100F),
    bgSurface = Color(0xFF221820),
    bgSurfaceVariant = Color(0xFF2E2129),
    textPrimary = Color(0xFFF5EBE1),
    textSecondary = Color(0xFFD2C2CA),
    textTertiary = Color(0xFFA8969F),
    textDisabled = Color(0xFF6E5F67),
    textLink = Color(0xFFF0A8D0),
    textOnBrand = Color.White,
    borderDefault = Color(0xFF45333D),
    statusSuccess = Color(0xFF6FD49A),
    statusSuccessBg = Color(0xFF173524),
    statusWarningAccent = Color(0xFFF2B45A),
    statusWarningBg = Color(0xFF3B2A12),
    statusDanger = Color(0xFFFF8A80),
    statusDangerBg = Color(0xFF3D1B1A),
)

/**
 * Sizes are in sp, so they follow the user's font scale. label (15) sits between body (16) and
 * bodyCompact (14).
 */
object CkFontSize {
    val display = 32.sp
    val headline = 26.sp
    val titleLarge = 22.sp
    val titleMedium = 18.sp
    val titleSmall = 17.sp
    val body = 16.sp
    val bodyCompact = 14.sp
    val label = 15.sp
    val caption = 13.sp
}

/**
 * Aliases for Compose FontWeight values, so call sites use the token names.
 */
object CkFontWeight {
    val Regular = FontWeight.Normal
    val Medium = FontWeight.Medium
    val Semibold = FontWeight.SemiBold
    val Bold = FontWeight.Bold
}

/**
 * Unitless ratios rather than sp. Scaled by a font size, Normal on a 16 sp body gives 23.2 sp.
 */
object CkLineHeight {
    const val Tight = 1.2f
    const val Normal = 1.45f
}

/**
 * Corner radii in dp, from 6 up to 20.
 */
object CkRadius {
    val sm = 6.dp
    val md = 10.dp
    val lg = 14.dp
    val xl = 20.dp
}
