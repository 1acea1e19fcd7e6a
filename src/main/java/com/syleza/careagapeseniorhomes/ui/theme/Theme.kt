/*
 * Builds the app's Compose theme: fixed light and dark color schemes, two font families, a type
 * scale and corner shapes feed MaterialTheme, while many composable getters each pick a CkDark or
 * CkLight value by reading LocalCkDarkTheme. SylezaTheme turns a ThemeMode into one dark flag,
 * publishes it through LocalCkDarkTheme and wraps the content in MaterialTheme with the matching
 * scheme. The getters and MaterialTheme therefore agree only inside SylezaTheme. Outside it the
 * local keeps its default of false, so the getters return light values. Typography and shapes are
 * the same in both modes.
 */
package com.syleza.careagapeseniorhomes.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.syleza.careagapeseniorhomes.R
import com.syleza.careagapeseniorhomes.core.ThemeMode

/** Matches [SylezaTheme] in light/dark/system. */
val LocalCkDarkTheme = staticCompositionLocalOf { false }

// Gradient anchors.
val LoginGradientMid = Color(0xFF8A0C53)
/**
 * LoginCoral holds the same color value as HeaderGradientStart, so the two stay equal only while
 * both literals are edited together.
 */
val HeaderGradientStart = Color(0xFFA80F66)
val HeaderGradientEnd = Color(0xFF5C0F43)
val LoginCoral = Color(0xFFA80F66)

/**
 * Not composable and the same in every mode. With no start or end given, Compose runs the gradient
 * from the top-left corner to the bottom-right corner of the drawn area.
 */
val FacilityHeaderBrush: Brush = Brush.linearGradient(
    colors = listOf(HeaderGradientStart, HeaderGradientEnd),
)

/**
 * Roles not listed keep the lightColorScheme defaults. Background is Color.Transparent, so
 * anything that paints colorScheme.background lets whatever lies beneath show through.
 * onSecondaryContainer uses the fixed HeaderGradientEnd rather than a CkLight token.
 */
private val SylezaLightColors = lightColorScheme(
    primary = CkLight.brandPrimary,
    onPrimary = CkLight.brandOnPrimary,
    primaryContainer = CkLight.actionPrimary,
    onPrimaryContainer = CkLight.actionOnPrimary,
    secondary = CkLight.actionPrimary,
    onSecondary = CkLight.actionOnPrimary,
    secondaryContainer = CkLight.actionSubtle,
    onSecondaryContainer = HeaderGradientEnd,
    tertiary = CkLight.brandAccent,
    onTertiary = CkLight.brandOnPrimary,
    background = Color.Transparent,
    onBackground = CkLight.textPrimary,
    surface = CkLight.bgSurface,
    onSurface = CkLight.textPrimary,
    surfaceVariant = CkLight.bgCanvas,
    onSurfaceVariant = CkLight.textSecondary,
    error = CkLight.statusDanger,
    onError = CkLight.textOnBrand,
    outline = CkLight.borderDefault,
)

/**
 * Unlike the light scheme, background here is the opaque CkDark.bgCanvas, and onSecondaryContainer
 * follows a CkDark text token instead of a fixed gradient color.
 */
private val SylezaDarkColors = darkColorScheme(
    primary = CkDark.brandPrimary,
    onPrimary = CkDark.brandOnPrimary,
    primaryContainer = CkDark.actionPrimary,
    onPrimaryContainer = CkDark.actionOnPrimary,
    secondary = CkDark.actionPrimary,
    onSecondary = CkDark.actionOnPrimary,
    secondaryContainer = CkDark.actionSubtle,
    onSecondaryContainer = CkDark.textPrimary,
    tertiary = CkDark.brandAccent,
    onTertiary = CkDark.brandOnPrimary,
    background = CkDark.bgCanvas,
    onBackground = CkDark.textPrimary,
    surface = CkDark.bgSurface,
    onSurface = CkDark.textPrimary,
    surfaceVariant = CkDark.bgSurfaceVariant,
    onSurfaceVariant = CkDark.textSecondary,
    error = CkDark.statusDanger,
    onError = CkDark.brandOnPrimary,
    outline = CkDark.borderDefault,
)

/**
 * Compose picks a font from this family by the weight a style requests. Only these four weights
 * are bundled as resources.
 */
val CheersSans = FontFamily(
    Font(R.font.inter_400, FontWeight.Normal),
    Font(R.font.inter_500, FontWeight.Medium),
    Font(R.font.inter_600, FontWeight.SemiBold),
    Font(R.font.inter_700, FontWeight.Bold),
)

/**
 * Only SemiBold and Bold are bundled, so the serif styles below rely on CkFontWeight resolving to
 * one of these weights for an exact match.
 */
val CheersSerif = FontFamily(
    Font(R.font.fraunces_600, FontWeight.SemiBold),
    Font(R.font.fraunces_700, FontWeight.Bold),
)

/**
 * Each line height is the style's font size times a CkLineHeight factor. For instance, a 16.sp
 * size with a factor of 1.5 gives 24.sp. The display, headline and titleLarge styles use the serif
 * family and the tight factor, and the rest use the sans family. Styles not set here keep the
 * Material defaults.
 */
private val SylezaTypography = Typography(
    displaySmall = TextStyle(
        fontSize = CkFontSize.display,
        fontWeight = CkFontWeight.Bold,
        fontFamily = CheersSerif,
        lineHeight = CkFontSize.display * CkLineHeight.Tight,
    ),
    headlineMedium = TextStyle(
        fontSize = CkFontSize.headline,
        fontWeight = CkFontWeight.Bold,
        fontFamily = CheersSerif,
        lineHeight = CkFontSize.headline * CkLineHeight.Tight,
    ),
    titleLarge = TextStyle(
        fontSize = CkFontSize.titleLarge,
        fontWeight = CkFontWeight.Semibold,
        fontFamily = CheersSerif,
        lineHeight = CkFontSize.titleLarge * CkLineHeight.Tight,
    ),
    titleMedium = TextStyle(
        fontSize = CkFontSize.titleMedium,
        fontWeight = CkFontWeight.Semibold,
        fontFamily = CheersSans,
        lineHeight = CkFontSize.titleMedium * CkLineHeight.Normal,
    ),
    bodyLarge = TextStyle(
        fontSize = CkFontSize.body,
        fontWeight = CkFontWeight.Regular,
        fontFamily = CheersSans,
        lineHeight = CkFontSize.body * CkLineHeight.Normal,
    ),
    bodyMedium = TextStyle(
        fontSize = CkFontSize.bodyCompact,
        fontWeight = CkFontWeight.Regular,
        fontFamily = CheersSans,
        lineHeight = CkFontSize.bodyCompact * CkLineHeight.Normal,
    ),
    labelLarge = TextStyle(
        fontSize = CkFontSize.label,
        fontWeight = CkFontWeight.Medium,
        fontFamily = CheersSans,
        lineHeight = CkFontSize.label * CkLineHeight.Normal,
    ),
    labelMedium = TextStyle(
        fontSize = CkFontSize.caption,
        fontWeight = CkFontWeight.Medium,
        fontFamily = CheersSans,
        lineHeight = CkFontSize.caption * CkLineHeight.Normal,
    ),
)

/**
 * Large and extraLarge both use CkRadius.xl, so components mapped to either slot get the same
 * corner radius.
 */
private val SylezaShapes = Shapes(
    extraSmall = RoundedCornerShape(CkRadius.sm),
    small = RoundedCornerShape(CkRadius.md),
    medium = RoundedCornerShape(CkRadius.lg),
    large = RoundedCornerShape(CkRadius.xl),
    extraLarge = RoundedCornerShape(CkRadius.xl),
)

// ---------------------------------------------------------------------------
// Theme-aware semantic colors. Each value resolves from CkDark or CkLight
// according to LocalCkDarkTheme.
// ---------------------------------------------------------------------------

/** `true` when [SylezaTheme] resolved to dark mode (matches [LocalCkDarkTheme]). */
val isCkDark: Boolean
    /**
     * This can only be read from composable code. It returns false when no SylezaTheme is above
     * the caller.
     */
    @Composable get() = LocalCkDarkTheme.current

// Brand
val BrandPrimary: Color
    /**
     * Each getter like this one reads isCkDark on every access, so it must be called from
     * composable code, and its result follows the nearest SylezaTheme when that recomposes.
     */
    @Composable get() = if (isCkDark) CkDark.brandPrimary else CkLight.brandPrimary

val BrandPrimaryLight: Color
    /**
     * The light branch is a literal rather than a CkLight token, so changes to CkLight do not
     * reach it.
     */
    @Composable get() = if (isCkDark) CkDark.brandPrimaryHover else Color(0xFF7A1A5A)

val BrandPrimaryMuted: Color
    @Composable get() = if (isCkDark) CkDark.textSecondary else Color(0xFF6E3A5C)

val BrandAccent: Color
    @Composable get() = if (isCkDark) CkDark.brandAccent else CkLight.brandAccent

val TopBarSurface: Color
    /**
     * The dark branch is a literal, while the light branch reuses the brand token.
     */
    @Composable get() = if (isCkDark) Color(0xFF2A0F21) else CkLight.brandPrimary

val AccentBlue: Color
    /**
     * The light branch repeats the HeaderGradientStart value as a separate literal.
     */
    @Composable get() = if (isCkDark) CkDark.actionPrimary else Color(0xFFA80F66)

// Page / card surfaces
val PageSurface: Color
    /**
     * PageSurface and ScreenBackground resolve to the same tokens in both modes.
     */
    @Composable get() = if (isCkDark) CkDark.bgCanvas else CkLight.bgCanvas

val BrandBackground: Color
    @Composable get() = if (isCkDark) CkDark.bgSurfaceVariant else CkLight.bgSurfaceVariant

val ScreenBackground: Color
    @Composable get() = if (isCkDark) CkDark.bgCanvas else CkLight.bgCanvas

val CardSurface: Color
    @Composable get() = if (isCkDark) CkDark.bgSurface else CkLight.bgSurface

val CardBorder: Color
    @Composable get() = if (isCkDark) CkDark.borderDefault else CkLight.borderDefault

val LoginCardSurface: Color
    /**
     * In light mode the login card is plain white rather than CkLight.bgSurface.
     */
    @Composable get() = if (isCkDark) CkDark.bgSurface else Color.White

// Text
val TextPrimary: Color
    @Composable get() = if (isCkDark) CkDark.textPrimary else CkLight.textPrimary

val TextPrimaryAlt: Color
    @Composable get() = if (isCkDark) CkDark.textPrimary else Color(0xFF2B1A25)

val TextSecondary: Color
    @Composable get() = if (isCkDark) CkDark.textSecondary else CkLight.textSecondary

val TextSecondaryAlt: Color
    /**
     * Resolves to exactly the same tokens as TextSecondary in both modes.
     */
    @Composable get() = if (isCkDark) CkDark.textSecondary else CkLight.textSecondary

val TextMuted: Color
    @Composable get() = if (isCkDark) CkDark.textTertiary else CkLight.textTertiary

val TextDisabled: Color
    @Composable get() = if (isCkDark) CkDark.textDisabled else CkLight.textDisabled

// Action / links
val ActionPrimary: Color
    @Composable get() = if (isCkDark) CkDark.actionPrimary else CkLight.actionPrimary

val LinkBlue: Color
    @Composable get() = if (isCkDark) CkDark.textLink else CkLight.textLink

// Decorative tints
val TintBlue: Color
    @Composable get() = if (isCkDark) CkDark.actionSubtle else CkLight.actionSubtle

val TintGreen: Color
    @Composable get() = if (isCkDark) CkDark.statusSuccessBg else CkLight.statusSuccessBg

val TintOrange: Color
    @Composable get() = if (isCkDark) CkDark.statusWarningBg else CkLight.statusWarningBg

val TintRed: Color
    @Composable get() = if (isCkDark) CkDark.statusDangerBg else CkLight.statusDangerBg

val TintPurple: Color
    /**
     * TintPurple and TintGray share CkDark.bgSurfaceVariant in dark mode, but each has its own
     * literal in light mode.
     */
    @Composable get() = if (isCkDark) CkDark.bgSurfaceVariant else Color(0xFFFBE9F2)

val TintGray: Color
    @Composable get() = if (isCkDark) CkDark.bgSurfaceVariant else Color(0xFFF3ECE6)

// Status
val SuccessGreen: Color
    @Composable get() = if (isCkDark) CkDark.statusSuccess else CkLight.statusSuccess

val SystemGreen: Color
    /**
     * The light branch is a literal, while the dark branch shares CkDark.statusSuccess with
     * SuccessGreen.
     */
    @Composable get() = if (isCkDark) CkDark.statusSuccess else Color(0xFF34C759)

val DangerRed: Color
    @Composable get() = if (isCkDark) CkDark.statusDanger else CkLight.statusDanger

val BrandDanger: Color
    /**
     * The dark branch is the same as DangerRed, but the light branch is a literal rather than
     * CkLight.statusDanger.
     */
    @Composable get() = if (isCkDark) CkDark.statusDanger else Color(0xFFEF4444)

val BrandWarning: Color
    @Composable get() = if (isCkDark) CkDark.statusWarningAccent else CkLight.statusWarningAccent

// Signature atmospherics
val SplashBackgroundBrush: Brush
    /**
     * Stop fractions run from 0 at the top of the drawn height to 1 at the bottom. A new Brush is
     * built on every read.
     */
    @Composable get() = if (isCkDark) {
        Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to Color(0xFF2A1422),
                0.35f to Color(0xFF20131B),
                0.70f to CkDark.bgSurface,
                1.00f to CkDark.bgCanvas,
            ),
        )
    } else {
        // The last two stops share one color, so the bottom 30% of the height is flat.
        Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to Color(0xFFF5EBE1),
                0.35f to Color(0xFFFAF2EA),
                0.70f to Color(0xFFFDF8F3),
                1.00f to Color(0xFFFDF8F3),
            ),
        )
    }

/** Light wash for login shell — theme-aware. */
val LoginLightWashBrush: Brush
    /**
     * Starts from the same colors as SplashBackgroundBrush but places its stops at 0.28 and 0.55,
     * so the wash reaches its final color sooner and stays flat from 55% down.
     */
    @Composable get() = if (isCkDark) {
        Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to Color(0xFF2A1422),
                0.28f to Color(0xFF20131B),
                0.55f to CkDark.bgCanvas,
                1.00f to CkDark.bgCanvas,
            ),
        )
    } else {
        // Between 0.55 and 1.00 both stops hold the same color, so the lower 45% is flat.
        Brush.verticalGradient(
            colorStops = arrayOf(
                0.00f to Color(0xFFF5EBE1),
                0.28f to Color(0xFFFAF2EA),
                0.55f to Color(0xFFFDF8F3),
                1.00f to Color(0xFFFDF8F3),
            ),
        )
    }

val LoginBackgroundBrush: Brush
    /**
     * Mixes the theme-aware BrandPrimary at both ends with the fixed LoginGradientMid in the
     * middle, so only the ends change with the mode.
     */
    @Composable get() = Brush.linearGradient(
        colors = listOf(BrandPrimary, LoginGradientMid, BrandPrimary),
    )

val LoginAtmosphereBrush: Brush
    /**
     * Returns the same gradient as SplashBackgroundBrush, so editing the splash stops also changes
     * this brush.
     */
    @Composable get() = SplashBackgroundBrush

val LoginAccentWashBrush: Brush
    /**
     * With no center or radius given, Compose centers the gradient in the drawn area. It fades
     * from HeaderGradientStart at 35% opacity through AccentBlue at 12% to fully transparent at
     * the edge.
     */
    @Composable get() = Brush.radialGradient(
        colors = listOf(
            HeaderGradientStart.copy(alpha = 0.35f),
            AccentBlue.copy(alpha = 0.12f),
            Color.Transparent,
        ),
    )

/**
 * The default mode is Light, not System, so a caller that wants the device setting must pass
 * ThemeMode.System.
 */
@Composable
fun SylezaTheme(
    mode: ThemeMode = ThemeMode.Light,
    content: @Composable () -> Unit,
) {
    val dark = when (mode) {
        // isSystemInDarkTheme reads the current configuration, so a change in the device setting
        // recomposes this theme with the new value.
        ThemeMode.System -> isSystemInDarkTheme()
        ThemeMode.Light -> false
        ThemeMode.Dark -> true
    }
    // The provider wraps MaterialTheme so that the content sees both the same dark flag and the
    // matching colorScheme. Both come from the single dark value computed above, which keeps the
    // getters and the Material colors in step.
    CompositionLocalProvider(LocalCkDarkTheme provides dark) {
        MaterialTheme(
            colorScheme = if (dark) SylezaDarkColors else SylezaLightColors,
            typography = SylezaTypography,
            shapes = SylezaShapes,
            content = content,
        )
    }
}
