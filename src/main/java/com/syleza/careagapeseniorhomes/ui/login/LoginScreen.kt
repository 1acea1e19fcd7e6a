/*
 * Renders the sign-in form and hands the typed username, password, server base URL and remember
 * flag to the view model, then navigates once its callback reports a role. Field text, toggles and
 * the server override live in remembered local state. The view model's busy, error, info and
 * restore flows drive input enabling, the two banners and a one-time pre-fill. Both the Sign in
 * button and the password field's Done key go through attemptLogin, which leads to vm.login and
 * then to nav.navigate with the login destination removed from the back stack. Three private
 * helpers draw the field labels, the message banners and the server preset chips.
 */
package com.syleza.careagapeseniorhomes.ui.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.syleza.careagapeseniorhomes.BuildConfig
import com.syleza.careagapeseniorhomes.R
import com.syleza.careagapeseniorhomes.core.RequestAppPermissionsOnLaunch
import com.syleza.careagapeseniorhomes.ui.components.LoginBackground
import com.syleza.careagapeseniorhomes.ui.theme.ActionPrimary
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimary
import com.syleza.careagapeseniorhomes.ui.theme.BrandPrimaryLight
import com.syleza.careagapeseniorhomes.ui.theme.CardBorder
import com.syleza.careagapeseniorhomes.ui.theme.CheersSerif
import com.syleza.careagapeseniorhomes.ui.theme.CkFontSize
import com.syleza.careagapeseniorhomes.ui.theme.DangerRed
import com.syleza.careagapeseniorhomes.ui.theme.LoginCardSurface
import com.syleza.careagapeseniorhomes.ui.theme.LoginCoral
import com.syleza.careagapeseniorhomes.ui.theme.SuccessGreen
import com.syleza.careagapeseniorhomes.ui.theme.TextMuted
import com.syleza.careagapeseniorhomes.ui.theme.TextPrimary
import com.syleza.careagapeseniorhomes.ui.theme.TintGray
import com.syleza.careagapeseniorhomes.ui.theme.TintGreen
import com.syleza.careagapeseniorhomes.ui.theme.TintRed
import com.syleza.careagapeseniorhomes.ui.theme.isCkDark

/** Local API on the host machine, as seen from the Android emulator. */
private const val EmulatorApiUrl = "http://10.0.2.2:20270/"

/** Web back-office origin. */
private const val EmulatorWebUrl = "https://backoffice.example/"

/** Default API base URL. */
private const val V3ApiUrl = "https://backoffice.example/"

// Matches loopback / emulator-host API base URLs.
private val LoopbackApi = Regex(
    "^https?://(10\\.0\\.2\\.2|localhost|127\\.0\\.0\\.1)(:\\d+)?/",
    RegexOption.IGNORE_CASE,
)

// Shared geometry
private val PillShape = RoundedCornerShape(12.dp)
/**
 * The card's shadow, background and border all use this one shape, so their 20dp corners line up
 * exactly.
 */
private val CardShape = RoundedCornerShape(20.dp)
/**
 * A linearGradient with no start or end offsets runs from the top-left corner to the bottom-right
 * corner of the band, blending these three stops.
 */
private val CheersHeaderBrush = Brush.linearGradient(
    listOf(Color(0xFF5C0F43), Color(0xFF8A0C53), Color(0xFFA80F66)),
)
/**
 * The same gold is used for the ring around the header logo and for the tagline text, which keeps
 * them matched.
 */
private val CheersGold = Color(0xFFF4C23D)
/**
 * Besides the unfocused text-field borders, this colour is also used for the unchecked checkbox
 * and for the border of an unselected server chip.
 */
private val FieldBorder = Color(0xFFD9C6BA)
private val FieldBorderFocused: Color
    @Composable get() = BrandPrimaryLight
/**
 * Each of the three text fields uses this fixed height, so the username, password and server
 * inputs line up.
 */
private val FieldHeight = 52.dp
/**
 * Only the Sign in button uses this height, which makes it 2dp taller than the fields above it.
 */
private val LoginButtonHeight = 54.dp

/**
 * Sign-in screen: branded header band, floating sign-in card and an optional
 * server override. Navigates to `caregiverHome` or `adminHome` on success.
 */
@Composable
fun LoginScreen(
    nav: NavHostController,
    vm: LoginViewModel = viewModel(),
) {
    // This is called first in the screen's composition, before any of the screen's state is
    // created.
    RequestAppPermissionsOnLaunch(true)

    // Both fields start empty. Session restore can later fill in the username, but the password is
    // never pre-filled.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // API base URL; editable under the server section.
    var server by remember {
        // The field starts on the V3 preset, so the V3 chip shows as selected until a restored URL
        // or an edit changes the text.
        mutableStateOf(V3ApiUrl)
    }
    // The server section starts collapsed. Its text is still sent with every login even while the
    // section is hidden.
    var showServer by remember { mutableStateOf(false) }
    var passwordVisible by remember { mutableStateOf(false) }
    // Remember me defaults to checked. Restore sets it to true again only when it also fills in a
    // username.
    var rememberMe by remember { mutableStateOf(true) }

    // Session restore — pre-fill the fields once, from the first non-null restore value.
    val restore by vm.restore.collectAsState()
    // This guard makes the pre-fill happen once. remember keeps it across recompositions, but it
    // resets if the screen leaves composition and comes back.
    var restored by remember { mutableStateOf(false) }
    // The effect restarts each time restore emits a new value. For example, an emission of null
    // returns early. A later value carrying a username fills the fields and sets restored. Any
    // emission after that is ignored, so a restore cannot overwrite what the user has typed since.
    LaunchedEffect(restore) {
        val r = restore ?: return@LaunchedEffect
        if (restored) return@LaunchedEffect
        // A blank restored username leaves both the username field and the Remember me checkbox as
        // they are.
        if (r.username.isNotBlank()) { username = r.username; rememberMe = true }
        // A blank restored URL keeps whatever the server field holds, which is the V3 default
        // unless the user has already edited it.
        if (r.apiBaseUrl.isNotBlank()) server = r.apiBaseUrl
        // This is set even when both restored values are blank. The first non-null value therefore
        // uses up the one-time pre-fill whatever it contains.
        restored = true
    }

    // While busy is true, every field, the checkbox row, the forgot-password link, the server
    // toggle, the chips and the button are disabled. The button also switches to a spinner.
    val busy by vm.busy.collectAsState()
    val error by vm.error.collectAsState()
    // Error and info each drive their own banner. A null or blank value hides that banner.
    val info by vm.info.collectAsState()

    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current

    // This local function is shared by the button and the password field's Done key, so both paths
    // dismiss the keyboard the same way before calling login.
    fun attemptLogin() {
        // The soft keyboard is hidden and focus cleared first, so no field stays active while the
        // request is in flight.
        keyboard?.hide()
        focusManager.clearFocus()
        // The values are passed exactly as typed, with no trimming. The callback receives a
        // Boolean that selects the home destination.
        vm.login(username, password, server, rememberMe) { isCaregiver ->
            val dest = if (isCaregiver) "caregiverHome" else "adminHome"
            // popUpTo with inclusive = true also pops the login entry, so pressing back from
            // either home screen does not return to this form.
            nav.navigate(dest) { popUpTo("login") { inclusive = true } }
        }
    }

    // The Animatable starts at 0 and is kept by remember, so recomposition does not reset the
    // fade.
    val contentAlpha = remember { Animatable(0f) }
    // Because the key is Unit, this fade runs once each time the screen enters composition, taking
    // alpha from 0 to 1 over 450 ms with FastOutSlowIn easing.
    LaunchedEffect(Unit) {
        contentAlpha.animateTo(1f, tween(450, easing = FastOutSlowInEasing))
    }

    // All three text fields share this one colour set. The placeholders use the muted text colour
    // at 55% alpha, so they read lighter than typed text.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = TextPrimary,
        unfocusedTextColor = TextPrimary,
        focusedContainerColor = LoginCardSurface,
        unfocusedContainerColor = LoginCardSurface,
        cursorColor = BrandPrimary,
        focusedBorderColor = FieldBorderFocused,
        unfocusedBorderColor = FieldBorder,
        focusedPlaceholderColor = TextMuted.copy(alpha = 0.55f),
        unfocusedPlaceholderColor = TextMuted.copy(alpha = 0.55f),
        focusedTrailingIconColor = TextMuted,
        unfocusedTrailingIconColor = TextMuted,
    )

    // Everything on the screen is drawn inside LoginBackground, which receives the scrolling
    // column below as its content.
    LoginBackground {
        // imePadding is applied before verticalScroll, so the scroll viewport shrinks above the
        // keyboard and lower fields can still be scrolled into view. alpha is applied last, so the
        // fade covers the whole column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .alpha(contentAlpha.value),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // — Logo band (customer mark + serif wordmark) —
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        CheersHeaderBrush,
                        RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp),
                    )
                    .statusBarsPadding()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 30.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The circular logo sits beside the two-line wordmark, and both are centred
                // vertically in this row.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The modifiers apply in order: clip to a circle, a white fill, a 3dp gold
                    // ring, then 3dp of padding. The image is therefore drawn in a 62dp square
                    // inside the 68dp circle, just inside the ring.
                    Image(
                        painter = painterResource(R.drawable.cheers_customer_logo),
                        contentDescription = "Sunrise Elder Living logo",
                        modifier = Modifier
                            .size(68.dp)
                            .clip(CircleShape)
                            .background(Color.White, CircleShape)
                            .border(
                                width = 3.dp,
                                color = CheersGold,
                                shape = CircleShape,
                            )
                            .padding(3.dp),
                        contentScale = ContentScale.Fit,
                    )
                    // This 14dp gap separates the circular logo from the wordmark text.
                    Spacer(Modifier.width(14.dp))
                    // The two wordmark lines are start-aligned with each other, matching the
                    // header band's own start alignment.
                    Column(horizontalAlignment = Alignment.Start) {
                        // The serif name line uses a 23sp line height, which gives it a little
                        // extra leading above the tagline.
                        Text(
                            text = "Sunrise Elder Living",
                            color = Color.White,
                            fontSize = 19.sp,
                            lineHeight = 23.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = CheersSerif,
                        )
                        Spacer(Modifier.height(4.dp))
                        // The tagline uses the shared caption size but the same gold as the logo
                        // ring.
                        Text(
                            text = "“The BEST for Filipinos the CHOICE of the WORLD”",
                            color = CheersGold,
                            fontSize = CkFontSize.caption,
                            lineHeight = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }

            // — Floating sign-in card —
            Spacer(Modifier.height(22.dp))
            // The outer 18dp padding comes first, so it sets the card's margin from the screen
            // edges. The shadow is placed before the background, so it draws behind the surface.
            // The final padding insets the content by 20dp horizontally and 24dp vertically.
            Column(
                modifier = Modifier
                    .padding(horizontal = 18.dp)
                    .fillMaxWidth()
                    .shadow(
                        elevation = 6.dp,
                        shape = CardShape,
                        ambientColor = BrandPrimary.copy(alpha = 0.12f),
                        spotColor = BrandPrimary.copy(alpha = 0.12f),
                    )
                    .background(LoginCardSurface, CardShape)
                    .border(1.dp, CardBorder, CardShape)
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // ContentScale.Fit scales the logo to fit its fixed 240 by 62dp box without
                // cropping.
                Image(
                    painter = painterResource(R.drawable.syleza_logo),
                    contentDescription = "Sunrise Resident Manager",
                    modifier = Modifier
                        // Light plate behind the logo in the dark theme.
                        .then(
                            if (isCkDark) {
                                // The plate's background and padding are applied before the size
                                // modifiers, so they sit outside the 240 by 62 image box. Where
                                // space allows, this makes the plate about 268 by 78dp.
                                Modifier
                                    .background(Color(0xFFF5EBE1), RoundedCornerShape(14.dp))
                                    .padding(horizontal = 14.dp, vertical = 8.dp)
                            } else {
                                // In the light theme nothing is added, and the logo occupies
                                // exactly its 240 by 62 box.
                                Modifier
                            },
                        )
                        .width(240.dp)
                        .height(62.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.height(20.dp))

                // — Bold title (serif) —
                Text(
                    text = "Sign in",
                    color = TextPrimary,
                    fontSize = CkFontSize.headline,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = CheersSerif,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(6.dp))
                // The subtitle is centred and given a 20sp line height, so it wraps evenly when
                // the card is narrow.
                Text(
                    text = "Every resident. Every shift. Every branch.",
                    color = TextMuted,
                    fontSize = CkFontSize.caption,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
                Spacer(Modifier.height(22.dp))

                // — Username —
                FieldLabel("Username or Email")
                Spacer(Modifier.height(8.dp))
                // ImeAction.Next together with moveFocus(Down) sends the cursor from this field to
                // the password field below it.
                OutlinedTextField(
                    value = username,
                    onValueChange = { username = it },
                    enabled = !busy,
                    singleLine = true,
                    placeholder = { Text(text = "name@company.example") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(FieldHeight),
                    shape = PillShape,
                    colors = fieldColors,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) },
                    ),
                )
                Spacer(Modifier.height(16.dp))

                // — Password —
                FieldLabel("Password")
                Spacer(Modifier.height(8.dp))
                // The password field shares its shape, colours and height with the username field.
                // It differs only in the text masking, the trailing toggle icon and the Done
                // action.
                OutlinedTextField(
                    value = password,
                    onValueChange = { password = it },
                    enabled = !busy,
                    singleLine = true,
                    placeholder = { Text(text = "your password") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(FieldHeight),
                    shape = PillShape,
                    colors = fieldColors,
                    visualTransformation = if (passwordVisible) {
                        // VisualTransformation.None shows the password text as typed while the
                        // visibility toggle is on.
                        VisualTransformation.None
                    } else {
                        // A new transformation object is created on each recomposition while
                        // hidden, and it masks every character.
                        PasswordVisualTransformation()
                    },
                    trailingIcon = {
                        IconButton(
                            onClick = { passwordVisible = !passwordVisible },
                        ) {
                            // The icon shows what a tap will do: while the password is visible it
                            // shows the visibility-off image, and otherwise the visibility image.
                            androidx.compose.material3.Icon(
                                painter = painterResource(
                                    if (passwordVisible) {
                                        R.drawable.ic_cm_visibility_off
                                    } else {
                                        R.drawable.ic_cm_visibility
                                    },
                                ),
                                contentDescription = if (passwordVisible) {
                                    "Hide password"
                                } else {
                                    "Show password"
                                },
                                tint = TextMuted,
                                modifier = Modifier.size(22.dp),
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Password,
                        imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            if (!busy) {
                                // The busy check is kept alongside the field's own disabled state,
                                // so the Done key cannot start a second login while one is
                                // running.
                                attemptLogin()
                            }
                        },
                    ),
                )
                Spacer(Modifier.height(14.dp))

                // — Remember me + Forgot password —
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The whole row is clickable, so tapping the label toggles the value just as
                    // the checkbox's own onCheckedChange does.
                    Row(
                        modifier = Modifier.clickable(enabled = !busy) {
                            rememberMe = !rememberMe
                        },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Checkbox(
                            checked = rememberMe,
                            onCheckedChange = { rememberMe = it },
                            enabled = !busy,
                            colors = CheckboxDefaults.colors(
                                checkedColor = ActionPrimary,
                                uncheckedColor = FieldBorder,
                                checkmarkColor = Color.White,
                            ),
                        )
                        Text(
                            text = "Remember me",
                            color = TextPrimary,
                            fontSize = CkFontSize.caption,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    // The modifiers apply clip, then clickable, then padding. The ripple is
                    // therefore bounded by the 6dp rounded corners, and the padding sits inside
                    // the clickable area, which enlarges the touch target around the text.
                    Text(
                        text = "Forgot password?",
                        color = LoginCoral,
                        fontSize = CkFontSize.caption,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .clickable(enabled = !busy) {
                                // The username is passed exactly as typed, which may be empty or
                                // untrimmed.
                                vm.forgotPassword(username)
                            }
                            .padding(horizontal = 4.dp, vertical = 6.dp),
                    )
                }

                // The error banner is placed above the info banner, and both can be shown at the
                // same time.
                LoginBanner(error, isError = true)
                LoginBanner(info, isError = false)

                Spacer(Modifier.height(18.dp))

                // — Sign-in CTA —
                Button(
                    onClick = { attemptLogin() },
                    enabled = !busy,
                    shape = PillShape,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LoginButtonHeight)
                        .shadow(
                            elevation = 6.dp,
                            shape = PillShape,
                            ambientColor = ActionPrimary.copy(alpha = 0.3f),
                            spotColor = ActionPrimary.copy(alpha = 0.3f),
                        ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ActionPrimary,
                        contentColor = Color.White,
                        disabledContainerColor = BrandPrimaryLight,
                        disabledContentColor = Color.White.copy(alpha = 0.85f),
                    ),
                ) {
                    // While busy, the label is replaced by an 18dp white spinner and text. The
                    // button is disabled then, so it uses the disabled colours defined above.
                    if (busy) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.width(18.dp).height(18.dp),
                                strokeWidth = 2.dp,
                                color = Color.White,
                            )
                            Spacer(Modifier.width(10.dp))
                            Text(
                                text = "Signing in…",
                                fontSize = CkFontSize.body,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    } else {
                        Text(
                            text = "Sign in",
                            fontSize = CkFontSize.body,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }

                Spacer(Modifier.height(8.dp))
                // Tapping Server expands or collapses the section. The button is disabled while a
                // login is running.
                TextButton(onClick = { showServer = !showServer }, enabled = !busy) {
                    Text(
                        text = "Server",
                        color = TextMuted,
                        fontSize = CkFontSize.caption,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Hiding the section only collapses the view. The server value stays in state and
                // is still used by attemptLogin.
                AnimatedVisibility(
                    visible = showServer,
                    enter = fadeIn() + expandVertically(),
                    exit = fadeOut() + shrinkVertically(),
                ) {
                    Column {
                        FieldLabel("Server")
                        Spacer(Modifier.height(8.dp))
                        // Text typed here replaces server directly, and the chips below compare
                        // against that same value.
                        OutlinedTextField(
                            value = server,
                            onValueChange = { server = it },
                            enabled = !busy,
                            singleLine = true,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(FieldHeight),
                            shape = PillShape,
                            colors = fieldColors,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Uri,
                                imeAction = ImeAction.Done,
                            ),
                        )
                        Spacer(Modifier.height(10.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Both sides are compared with every trailing slash removed, and the
                            // typed side also has its whitespace trimmed. A value typed with a
                            // surrounding space and no final slash still selects this chip.
                            ServerPresetChip(
                                text = "V3",
                                selected = server.trim().trimEnd('/') ==
                                    V3ApiUrl.trimEnd('/'),
                                onClick = {
                                    server = V3ApiUrl
                                },
                                enabled = !busy,
                            )
                            if (BuildConfig.DEBUG) {
                                ServerPresetChip(
                                    text = "Local",
                                    selected = LoopbackApi.containsMatchIn(server),
                                    onClick = {
                                        server = EmulatorApiUrl
                                    },
                                    enabled = !busy,
                                )
                            }
                        }
                    }
                }
            }

            // This spacer puts 18dp between the bottom of the card and the footer line.
            Spacer(Modifier.height(18.dp))
            // The footer line is centred with 24dp side padding, so a long line wraps inside the
            // screen edges.
            Text(
                text = "Sunrise Resident Manager · Version 1.2",
                color = TextMuted,
                fontSize = CkFontSize.caption,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
            // This trailing spacer leaves 24dp of room below the footer at the end of the scroll.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * The label fills the full width, so it stays left-aligned even though the card centres its
 * children.
 */
@Composable
private fun FieldLabel(text: String) {
    Text(
        text = text,
        color = TextPrimary,
        fontSize = CkFontSize.caption,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * AnimatedVisibility keeps the content composed during the exit animation, when message may
 * already be null. The fallback to an empty string keeps the Text valid while the banner fades
 * out.
 */
@Composable
private fun LoginBanner(message: String?, isError: Boolean) {
    AnimatedVisibility(
        visible = !message.isNullOrBlank(),
        enter = fadeIn() + expandVertically(),
        exit = fadeOut() + shrinkVertically(),
    ) {
        // The isError flag picks the red tint and red text, or the green tint and green text.
        val bg = if (isError) TintRed else TintGreen
        val fg = if (isError) DangerRed else SuccessGreen
        // Outer top padding spaces the banner from the row above it, and inner padding insets the
        // text from the tinted box edges.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .background(bg, RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
        ) {
            Text(
                text = message ?: "",
                color = fg,
                fontSize = CkFontSize.caption,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}

/**
 * A selected chip is filled with BrandPrimary and shows white text. An unselected chip is grey
 * with BrandPrimary text and a FieldBorder outline. A disabled chip gets no click handler and is
 * drawn at 55% alpha.
 */
@Composable
private fun ServerPresetChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // The clip and the border both use this shape, so the background fill and the outline share
    // the same 20dp corners.
    val shape = RoundedCornerShape(20.dp)
    Box(
        modifier = Modifier
            .clip(shape)
            .background(if (selected) BrandPrimary else TintGray)
            .border(
                1.dp,
                if (selected) BrandPrimary else FieldBorder,
                shape,
            )
            .then(
                if (enabled) Modifier.clickable(onClick = onClick) else Modifier.alpha(0.55f),
            )
            .padding(horizontal = 14.dp, vertical = 8.dp),
    ) {
        // The text colour flips along with the fill, so the label stays readable on both the
        // selected and unselected backgrounds.
        Text(
            text = text,
            color = if (selected) Color.White else BrandPrimary,
            fontSize = CkFontSize.caption,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
