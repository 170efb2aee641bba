/*
 * Builds the Swing component-defaults table for a look and feel layered on Metal.
 * initComponentDefaults lets MetalLookAndFeel fill the table first. It then prepares shared
 * borders, insets, icons, fonts and colour arrays, and writes a flat array of alternating keys and
 * values. One putDefaults call installs that array, so any key Metal already defined takes the new
 * value. Keys, colour specs, resource paths and keystroke bindings are all read by index from the
 * static lookupStrings table. The nested LuminanceFilter is an image filter that turns pixels into
 * greys within a chosen range.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.IconUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

import com.nokia.laf.util.ColorUtil;

/**
 * Extends MetalLookAndFeel so that super.initComponentDefaults and Metal's theme accessors, such
 * as getWhite, getFocusColor, getControlInfo and getCurrentTheme, give the base values and colours
 * this class builds on and overrides.
 */
public class NokiaLookAndFeel extends MetalLookAndFeel implements KeyEventPostProcessor, PropertyChangeListener {
    public static final String lookAndFeelName;
    public static final String themeKey;
    private static boolean installed;
    private static int fontSizeOffset;
    private static PropertyChangeListener defaultsListener;
    private static SwingPropertyChangeSupport changeSupport;
    private static JFrame frame;
    /**
     * Read once, at the start of initComponentDefaults. Any nonzero value makes that method add
     * one to WidgetState.modeCounter after the table has been installed. Zero leaves the counter
     * alone.
     */
    public static int compatibilityMode;
    /**
     * Indexed string table behind every key in the defaults array, and behind most colour specs,
     * resource paths and input-map bindings. Each index used in initComponentDefaults must lie
     * inside the array. An index past its end throws ArrayIndexOutOfBoundsException while the
     * table is being built, and then nothing is installed.
     */
    private static final String[] lookupStrings;

    /**
     * Turns each pixel into a gray of its luminance, stretched into the range given to the constructor.
     */
    private static class LuminanceFilter extends RGBImageFilter {
        /**
         * Lowest grey the filter can emit: a pixel of luminance 0 comes out as exactly this value.
         */
        private float offset;
        /**
         * Output grey units per input luminance unit, so luminance 255 maps to min plus (max minus
         * min). With min 100 and max 200 the scale is 100 / 255, about 0.392.
         */
        private float scale;

        /**
         * min and max bound the output grey. Neither is checked, so a max below min gives a
         * negative scale, which inverts the ramp. Dividing by the float 255.0F keeps the fraction
         * instead of truncating it to an integer.
         */
        LuminanceFilter(int min, int max) {
            // filterRGB ignores x and y, so RGBImageFilter may filter only the palette of an
            // indexed-colour image instead of every pixel, which gives the same result at lower
            // cost.
            canFilterIndexColorModel = true;
            offset = min;
            scale = (max - min) / 255.0F;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            // The 0.5 is added before scaling, so the int cast rounds the luminance only when
            // scale is 1. In other cases it simply truncates the scaled value. Math.min clamps
            // only the top, at 255, which matters when max is above 255. No lower clamp is
            // applied.
            int min = Math.min(255,
                    (int) ((0.2125F * (rgb >> 16 & 0xff) + 0.7154F * (rgb >> 8 & 0xff) + 0.0721F * (rgb & 0xff) + 0.5F) * scale
                    + offset));
            // rgb & ~0xffffff keeps the top eight bits, so the source alpha survives. The single
            // grey value is then written into the red, green and blue bytes.
            return rgb & ~0xffffff | min << 16 | min << 8 | min << 0;
        }
    }

    @Override
    protected void initComponentDefaults(UIDefaults defaults) {
        // Copied before anything else runs. The closing check therefore tests the mode as it was
        // on entry, even if the static field is changed while the table is built.
        int mode = compatibilityMode;
        // Must run first. Metal populates the table here, and the later putDefaults call replaces
        // any keys it shares with Metal. Calling super afterwards would let Metal's values win.
        super.initComponentDefaults(defaults);
        // The objects created from here to the entries array are built once and then placed under
        // several keys. For example, tabBorder is shared by three keys and buttonBorder by three.
        // Every key pointing at one of them gets the same instance.
        Icon defaultIcon = IconSet.getDefaultIcon();
        InsetsUIResource itemInsets = new InsetsUIResource(3, 0, 4, 2);
        InsetsUIResource trailingInsets = new InsetsUIResource(0, 0, 0, 2);
        Border buttonBorder = ColorBorders.getButtonBorder();
        Border toolbarBorder = ColorBorders.getToolbarBorder();
        Border tabBorder = ColorBorders.getTabBorder();
        Icon titleIcon = IconSet.getTitleIcon();
        com.nokia.laf.borders.OutlineBorder outlineBorder = new com.nokia.laf.borders.OutlineBorder();
        Border tableBorder = ColorBorders.getTableBorder();
        // One 16 × 16 blank icon object, shared by two keys further down the table.
        com.nokia.widgets.icons.EmptyIcon emptyIcon = new com.nokia.widgets.icons.EmptyIcon(16, 16);
        // An ActiveValue's createValue runs on every lookup of its key. Each list that asks for
        // its renderer therefore gets a fresh NoFocusListCellRenderer.UIResourceListCellRenderer
        // rather than a shared one.
        UIDefaults.ActiveValue listRendererValue = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new NoFocusListCellRenderer.UIResourceListCellRenderer();
            }
        };
        // RoundedBorder outside and an empty 3/5/2/5 border inside, so the reported insets are the
        // rounded border's own insets plus 3 top, 5 left, 2 bottom and 5 right. The same instance
        // is stored under two keys.
        BorderUIResource roundedBorder = new BorderUIResource(BorderFactory.createCompoundBorder(new com.nokia.laf.borders.RoundedBorder(),
                BorderFactory.createEmptyBorder(3, 5, 2, 5)));
        // Two-stop gradients, each a start and an end colour parsed from the string table. Each
        // array object is reused by several keys, so a change to one array's contents would show
        // under all of them.
        Color[] accentGradient = {ColorUtil.parseColor(lookupStrings[190]), ColorUtil.parseColor(lookupStrings[353])};
        Color[] hoverGradient = {ColorUtil.parseColor(lookupStrings[1325]), ColorUtil.parseColor(lookupStrings[440])};
        Color[] pressedGradient = {ColorUtil.parseColor(lookupStrings[1242]), ColorUtil.parseColor(lookupStrings[473])};
        Color[] selectedGradient = {ColorUtil.parseColor(lookupStrings[1377]), ColorUtil.parseColor(lookupStrings[1270])};
        Color[] disabledGradient = {ColorUtil.parseColor(lookupStrings[993]), ColorUtil.parseColor(lookupStrings[729])};
        // controlGradient, defaultGradient and armedGradient below are aliases, not copies. For
        // example, controlGradient is the same array object as lightGrayGradient.
        Color[] lightGrayGradient = {new ColorUIResource(238, 238, 238), new ColorUIResource(232, 232, 232)};
        Color[] controlGradient = lightGrayGradient;
        ColorUIResource whiteResource = new ColorUIResource(255, 255, 255);
        Color[] defaultGradient = accentGradient;
        Color[] armedGradient = pressedGradient;
        Color[] rolloverGradient = {ColorUtil.parseColor(lookupStrings[545]), ColorUtil.parseColor(lookupStrings[156])};
        // Four-stop arrays from light to dark: 244 down to 213 for fill, white down to 237 for
        // highlight, 204 down to 176 for shadow. The toggle and tab arrays that follow use the
        // same layout with slightly different steps.
        Color[] buttonFill = {new ColorUIResource(244, 244, 244), new ColorUIResource(234, 234, 234),
                new ColorUIResource(218, 218, 218), new ColorUIResource(213, 213, 213)};
        Color[] buttonHighlight = {whiteResource, whiteResource, new ColorUIResource(242, 242, 242),
                new ColorUIResource(237, 237, 237)};
        Color[] buttonShadow = {new ColorUIResource(204, 204, 204), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(176, 176, 176)};
        Color[] toggleFill = {new ColorUIResource(249, 249, 249), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(208, 208, 208)};
        Color[] toggleHighlight = {whiteResource, whiteResource, new ColorUIResource(242, 242, 242),
                new ColorUIResource(234, 234, 234)};
        Color[] toggleShadow = {new ColorUIResource(214, 214, 214), new ColorUIResource(200, 200, 200),
                new ColorUIResource(180, 180, 180), new ColorUIResource(174, 174, 174)};
        Color[] tabFill = {new ColorUIResource(248, 248, 248), new ColorUIResource(235, 235, 235),
                new ColorUIResource(218, 218, 218), new ColorUIResource(211, 211, 211)};
        Color[] tabHighlight = {whiteResource, whiteResource, new ColorUIResource(242, 242, 242),
                new ColorUIResource(235, 235, 235)};
        Color[] blueGradient = {new ColorUIResource(190, 217, 253), new ColorUIResource(139, 172, 245)};
        Color[] paleBlueGradient = {new ColorUIResource(210, 226, 248), new ColorUIResource(183, 202, 244)};
        Color[] yellowGradient = {new ColorUIResource(255, 240, 0), new ColorUIResource(253, 213, 146)};
        Color[] lavenderGradient = {new ColorUIResource(167, 166, 191), new ColorUIResource(254, 254, 254)};
        // Four accent-colour stops. The same array object is handed to two
        // GradientPainter.Reversed instances, one GradientPainter and three ShadedPainter
        // instances, so all six painters read one array.
        Color[] painterColors = {ThemeDefaults.accentColor(), ThemeDefaults.accentColor(), ThemeDefaults.accentColor(), ThemeDefaults.accentColor()};
        // Plain Color values with alpha 222 out of 255, about 87 percent opaque. Unlike most
        // entries they are not wrapped as UIResource.
        Color[] translucentBlueGradient = {new Color(248, 248, 248, 222), new Color(205, 225, 250, 222), new Color(205, 225, 250, 222),
                new Color(205, 225, 250, 222)};
        Color[] grayWhiteGradient = {new ColorUIResource(211, 211, 223), whiteResource};
        // Loaded eagerly and resolved relative to this class's package. If the resource cannot be
        // found, getResource returns null and the ImageIcon constructor fails, which stops the
        // whole method before putDefaults is reached.
        ImageIcon resourceIcon = new ImageIcon(NokiaLookAndFeel.class.getResource(lookupStrings[1147]));
        InsetsUIResource paddingInsets = new InsetsUIResource(4, 5, 3, 5);
        // An optional text color may be given as a system property.
        ColorUIResource customTextColor = null;
        // Any exception from reading or parsing the property is swallowed, and so is a parse that
        // returns null. In either case customTextColor stays null, and the entry that uses it
        // falls back to getSystemTextColor().
        try {
            Color parsed = ColorUtil.parseColor(System.getProperty(lookupStrings[870]));
            if (parsed != null) {
                customTextColor = new ColorUIResource(parsed);
            }
        } catch (Exception ignored) {}
        // The returned array is stored later under the key at entries[1426].
        Color[] shades = createShades(6, 9, 7);
        // Black at alpha 4, 6 and 12: very faint, about 1.6 to 4.7 percent opaque.
        Color[] faintShadow = {new Color(0, 0, 0, 4), new Color(0, 0, 0, 6), new Color(0, 0, 0, 12)};
        ColorUIResource lineColor = new ColorUIResource(ColorUtil.parseColor(lookupStrings[313]));
        Color matteColor = ColorUtil.parseColor(lookupStrings[979]);
        ColorUIResource highlightResource = new ColorUIResource(ColorUtil.parseColor(lookupStrings[534]));
        // Eight black steps. The array's length of 8 also sizes the destination array passed to
        // toArray for reversedRamp.
        Color[] alphaRamp = {ColorUtil.alphaBlack(5), ColorUtil.alphaBlack(15), ColorUtil.alphaBlack(26),
                ColorUtil.alphaBlack(37), ColorUtil.alphaBlack(48), ColorUtil.alphaBlack(60),
                ColorUtil.alphaBlack(75), ColorUtil.alphaBlack(92)};
        // Arrays.asList is backed by the returned array, so Collections.reverse reorders that
        // array in place. The list is raw, which is why the results of toArray need casts.
        List reversedShades = Arrays.asList(createShades(7, 9, 8));
        Collections.reverse(reversedShades);
        // toArray fills the given 8-slot array when the list has 8 or fewer entries. If the list
        // is shorter, the slot just past its end is set to null. If it is longer, toArray
        // allocates a new array of the list's size instead.
        Color[] reversedRamp = (Color[]) reversedShades.toArray(new Color[alphaRamp.length]);
        // Takes the reversed list from its fifth element to its end. subList throws
        // IndexOutOfBoundsException if fewer than four shades came back. The 4-slot array is
        // filled when the tail fits and replaced by a new one when it does not.
        Color[] reversedTail = (Color[]) reversedShades.subList(4, reversedShades.size()).toArray(new Color[4]);
        // One shared alpha, 185 out of 255 (about 73 percent), for the five greys below. They step
        // down from 235/236/239 to 183/183/186.
        int alpha = 185;
        Color translucentWhite = new Color(255, 255, 255, 170);
        Color paleGray = new Color(235, 236, 239, alpha);
        Color lightGray = new Color(229, 230, 232, alpha);
        Color silver = new Color(216, 217, 219, alpha);
        Color mediumGray = new Color(196, 196, 199, alpha);
        Color darkGray = new Color(183, 183, 186, alpha);
        ColorUIResource titleColor = new ColorUIResource(ColorUtil.parseColor(lookupStrings[697]));
        // Stored later under the key at entries[840]. A second call with different arguments is
        // made inline for the key at entries[842].
        Color[] fadeShades = createShades(42, -4, 10);
        // Resolved on every lookup, as an ActiveValue is, so each table that asks gets its own new
        // TableRenderer.
        UIDefaults.ActiveValue tableRendererValue = new UIDefaults.ActiveValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return new com.nokia.laf.table.TableRenderer();
            }
        };
        // The first stop is also wrapped on its own as a ColorUIResource for the key at
        // entries[596]. The whole array is stored under the key at entries[1476].
        Color[] statusGradient = {ColorUtil.parseColor(lookupStrings[217]), ColorUtil.parseColor(lookupStrings[1205])};
        ColorUIResource separatorColor = new ColorUIResource(ColorUtil.parseColor(lookupStrings[373]));
        com.nokia.laf.borders.SectionBorder sectionBorder = new com.nokia.laf.borders.SectionBorder();
        // Fetched once and reused for several keys. Elsewhere getWhite() is called again for each
        // key that needs it.
        ColorUIResource white = getWhite();
        // Even indices hold keys and the odd index right after each holds its value, giving 1506
        // slots and 753 pairs that putDefaults reads two at a time. A new pair must add exactly
        // two slots and keep this alignment. A single shifted index would turn every later key
        // into a value and every later value into a key.
        Object[] entries = new Object[1506];
        entries[0] = lookupStrings[933];
        entries[1] = ColorBorders.getRootBorder();
        entries[2] = lookupStrings[175];
        // Small numbers and booleans here are autoboxed to Integer and Boolean, and UI delegates
        // read those types back from the table.
        entries[3] = 9;
        entries[4] = lookupStrings[1218];
        entries[5] = 0;
        entries[6] = lookupStrings[665];
        entries[7] = ColorBorders.getPanelBorder();
        entries[8] = lookupStrings[325];
        entries[9] = ThemeDefaults.foreground;
        entries[10] = lookupStrings[1285];
        entries[11] = ThemeDefaults.background;
        entries[12] = lookupStrings[626];
        entries[13] = ThemeDefaults.defaultFont;
        entries[14] = lookupStrings[1126];
        entries[15] = ThemeDefaults.labelFont;
        entries[16] = lookupStrings[726];
        entries[17] = ThemeDefaults.textColor();
        entries[18] = lookupStrings[346];
        entries[19] = Boolean.TRUE;
        entries[20] = lookupStrings[716];
        entries[21] = getFocusColor();
        entries[22] = lookupStrings[753];
        entries[23] = getFocusColor();
        entries[24] = lookupStrings[1077];
        entries[25] = 7;
        entries[26] = lookupStrings[229];
        entries[27] = ThemeDefaults.highlightColor();
        entries[28] = lookupStrings[649];
        entries[29] = ThemeDefaults.borderColor;
        entries[30] = lookupStrings[351];
        // Colours wrapped in ColorUIResource are marked as look-and-feel values. Swing's
        // installColors replaces such a colour when the look and feel changes. A plain Color set
        // on a component is treated as chosen by the application and left in place.
        entries[31] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1269]));
        entries[32] = lookupStrings[1157];
        entries[33] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[772]));
        entries[34] = lookupStrings[654];
        entries[35] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[769]));
        entries[36] = lookupStrings[228];
        entries[37] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[304]));
        entries[38] = lookupStrings[1331];
        // Color.decode goes through Integer.decode, so it accepts decimal, 0x or # hex, and
        // leading-zero octal. It throws NumberFormatException on any other text. Nothing catches
        // that here, so it ends the method before installation. Decoded colours are always fully
        // opaque.
        entries[39] = new Color[]{Color.decode(lookupStrings[950]), Color.decode(lookupStrings[427])};
        entries[40] = lookupStrings[1355];
        entries[41] = new ColorUIResource(ColorUtil.withAlpha(Color.decode(lookupStrings[695]), 116));
        entries[42] = lookupStrings[1388];
        entries[43] = new ColorUIResource(ColorUtil.withAlpha(Color.decode(lookupStrings[1013]), 74));
        entries[44] = lookupStrings[331];
        entries[45] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1247]));
        entries[46] = lookupStrings[727];
        entries[47] = accentGradient;
        entries[48] = lookupStrings[672];
        entries[49] = hoverGradient;
        entries[50] = lookupStrings[285];
        entries[51] = pressedGradient;
        entries[52] = lookupStrings[948];
        entries[53] = new Color[]{ColorUtil.parseColor(lookupStrings[201]), ColorUtil.parseColor(lookupStrings[1207])};
        entries[54] = lookupStrings[191];
        entries[55] = disabledGradient;
        entries[56] = lookupStrings[608];
        entries[57] = new Color[]{ColorUtil.parseColor(lookupStrings[439]), ColorUtil.parseColor(lookupStrings[1234])};
        entries[58] = lookupStrings[1204];
        entries[59] = selectedGradient;
        entries[60] = lookupStrings[623];
        entries[61] = ColorUtil.parseColors(new String[]{lookupStrings[1038], lookupStrings[1020]});
        entries[62] = lookupStrings[361];
        entries[63] = controlGradient;
        entries[64] = lookupStrings[1316];
        entries[65] = new Color[]{ColorUtil.parseColor(lookupStrings[262]), ColorUtil.parseColor(lookupStrings[843])};
        entries[66] = lookupStrings[503];
        entries[67] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[574]));
        entries[68] = lookupStrings[1170];
        // InsetsUIResource takes top, left, bottom, right. The first entry gives 6 above and below
        // and 18 on each side. The next two pairs scale this to 9/22 and 4/13, and the following
        // three use a smaller left inset, such as 8 left against 18 right.
        entries[69] = new InsetsUIResource(6, 18, 6, 18);
        entries[70] = lookupStrings[722];
        entries[71] = new InsetsUIResource(9, 22, 9, 22);
        entries[72] = lookupStrings[996];
        entries[73] = new InsetsUIResource(4, 13, 4, 13);
        entries[74] = lookupStrings[1307];
        entries[75] = new InsetsUIResource(6, 8, 6, 18);
        entries[76] = lookupStrings[1118];
        entries[77] = new InsetsUIResource(9, 12, 9, 22);
        entries[78] = lookupStrings[1027];
        entries[79] = new InsetsUIResource(4, 3, 4, 12);
        entries[80] = lookupStrings[549];
        entries[81] = new InsetsUIResource(7, 7, 7, 7);
        entries[82] = lookupStrings[1286];
        entries[83] = new InsetsUIResource(3, 3, 3, 3);
        entries[84] = lookupStrings[507];
        entries[85] = ThemeDefaults.controlBackground();
        entries[86] = lookupStrings[236];
        // Three strengths of the highlight colour: alpha 16, 30 and 68, about 6, 12 and 27 percent
        // opaque.
        entries[87] = new Color[]{ColorUtil.withAlpha(ThemeDefaults.highlightColor(), 16), ColorUtil.withAlpha(ThemeDefaults.highlightColor(), 30),
                ColorUtil.withAlpha(ThemeDefaults.highlightColor(), 68)};
        entries[88] = lookupStrings[602];
        // Black ramps used as shadow stops. For example, alpha 37 is about 14.5 percent opaque.
        // The two-stop ramp after this starts at fully transparent alpha 0.
        entries[89] = new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 14), new Color(0, 0, 0, 37)};
        entries[90] = lookupStrings[793];
        entries[91] = new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 28)};
        entries[92] = lookupStrings[646];
        entries[93] = new Color[]{new Color(0, 0, 0, 0), new Color(0, 0, 0, 20)};
        entries[94] = lookupStrings[237];
        entries[95] = new Color[]{ColorUtil.withAlpha(ThemeDefaults.highlightColor(), 16), ColorUtil.withAlpha(ThemeDefaults.highlightColor(), 55)};
        entries[96] = lookupStrings[541];
        entries[97] = new Color[]{new Color(0, 0, 0, 7), new Color(0, 0, 0, 14), new Color(0, 0, 0, 28)};
        entries[98] = lookupStrings[874];
        entries[99] = new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 16), new Color(0, 0, 0, 32)};
        entries[100] = lookupStrings[316];
        entries[101] = new Color[]{new Color(255, 255, 255, 255), ColorUtil.parseColor(lookupStrings[419])};
        entries[102] = lookupStrings[486];
        entries[103] = new Color[]{ColorUtil.parseColor(lookupStrings[1040]), ColorUtil.parseColor(lookupStrings[1402])};
        entries[104] = lookupStrings[366];
        entries[105] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1150]));
        entries[106] = lookupStrings[139];
        entries[107] = Color.decode(lookupStrings[397]);
        entries[108] = lookupStrings[553];
        entries[109] = Color.decode(lookupStrings[1128]);
        entries[110] = lookupStrings[1179];
        entries[111] = Color.decode(lookupStrings[454]);
        entries[112] = lookupStrings[1243];
        entries[113] = new Color[]{getWhite(), Color.decode(lookupStrings[1032])};
        entries[114] = lookupStrings[1138];
        // An orange of 244/117/0 at alpha 60, 80 and 100, about 24, 31 and 39 percent opaque.
        entries[115] = new Color[]{new Color(244, 117, 0, 60), new Color(244, 117, 0, 80),
                new Color(244, 117, 0, 100)};
        entries[116] = lookupStrings[1134];
        entries[117] = new ColorUIResource(244, 244, 244);
        entries[118] = lookupStrings[788];
        entries[119] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[295]));
        entries[120] = lookupStrings[805];
        entries[121] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1406]));
        entries[122] = lookupStrings[909];
        entries[123] = ColorUtil.parseColor(lookupStrings[733]);
        entries[124] = lookupStrings[681];
        entries[125] = ThemeDefaults.highlightColor();
        entries[126] = lookupStrings[1190];
        entries[127] = ColorUtil.withAlpha(ThemeDefaults.highlightColor(), 100);
        entries[128] = lookupStrings[747];
        entries[129] = ColorUtil.parseColor(lookupStrings[1054]);
        // A new compound border for this key. Its inner BasicBorders.MarginBorder adds the margin
        // reported by the component it is painted on, so buttons with different margins get
        // different insets from one border object.
        entries[130] = lookupStrings[341];
        entries[131] = paleGray;
        // itemInsets and trailingInsets are one instance each, also used for the matching pair of
        // keys at entries[316] to entries[319].
        entries[132] = lookupStrings[551];
        entries[133] = lightGray;
        entries[134] = lookupStrings[1163];
        // The value slot after this key is never assigned, so putDefaults receives the key with a
        // null value. The keys at entries[336], entries[338], entries[984] and entries[1494] are
        // in the same position.
        entries[135] = silver;
        entries[136] = lookupStrings[603];
        entries[137] = mediumGray;
        entries[138] = lookupStrings[982];
        entries[139] = darkGray;
        entries[140] = lookupStrings[1257];
        entries[141] = ColorUtil.parseColor(lookupStrings[1281]);
        entries[142] = lookupStrings[158];
        entries[143] = new Color[]{ColorUtil.parseColor(lookupStrings[1291]), ColorUtil.parseColor(lookupStrings[1061]),
                ColorUtil.parseColor(lookupStrings[147]), ColorUtil.parseColor(lookupStrings[1305]), ColorUtil.parseColor(lookupStrings[220]),
                ColorUtil.parseColor(lookupStrings[1392])};
        entries[144] = lookupStrings[837];
        entries[145] = ColorUtil.parseColor(lookupStrings[377]);
        entries[146] = lookupStrings[770];
        entries[147] = ColorUtil.parseColor(lookupStrings[1201]);
        // Keeps EmptyBorder's 4/4/2/0 insets for layout but replaces painting. paintBorder ignores
        // the component and the bounds, and passes only the Graphics to paintDecoration, so
        // whatever is drawn does not depend on the border's area.
        entries[148] = lookupStrings[375];
        entries[149] = ColorUtil.parseColor(lookupStrings[831]);
        // deriveFont with a float changes only the size, here 16 points, and the result is wrapped
        // as a FontUIResource so that a look-and-feel switch may replace it.
        entries[150] = lookupStrings[184];
        entries[151] = ColorUtil.parseColor(lookupStrings[947]);
        entries[152] = lookupStrings[1244];
        entries[153] = ColorUtil.parseColor(lookupStrings[1079]);
        entries[154] = lookupStrings[851];
        entries[155] = ColorUtil.parseColor(lookupStrings[667]);
        entries[156] = lookupStrings[887];
        entries[157] = ColorUtil.parseColor(lookupStrings[332]);
        // White with a second stop at alpha 89, about 35 percent opaque.
        entries[158] = lookupStrings[1108];
        entries[159] = ColorUtil.parseColor(lookupStrings[506]);
        entries[160] = lookupStrings[818];
        entries[161] = ColorUtil.parseColor(lookupStrings[647]);
        entries[162] = lookupStrings[1168];
        entries[163] = translucentWhite;
        entries[164] = lookupStrings[1035];
        entries[165] = blueGradient;
        entries[166] = lookupStrings[420];
        entries[167] = paleBlueGradient;
        entries[168] = lookupStrings[797];
        entries[169] = ColorBorders.getToggleButtonBorder();
        entries[170] = lookupStrings[904];
        entries[171] = 0;
        entries[172] = lookupStrings[1387];
        entries[173] = ColorBorders.getToggleFocusBorder();
        entries[174] = lookupStrings[415];
        entries[175] = getFocusColor();
        entries[176] = lookupStrings[1268];
        entries[177] = getFocusColor();
        entries[178] = lookupStrings[1378];
        entries[179] = new Color[]{Color.decode(lookupStrings[349]), Color.decode(lookupStrings[203])};
        entries[180] = lookupStrings[768];
        entries[181] = new InsetsUIResource(6, 19, 6, 19);
        entries[182] = lookupStrings[917];
        entries[183] = new InsetsUIResource(4, 13, 4, 13);
        // Twenty pixels of empty space on every side.
        entries[184] = lookupStrings[1152];
        entries[185] = new InsetsUIResource(6, 10, 6, 5);
        entries[186] = lookupStrings[1171];
        entries[187] = new InsetsUIResource(3, 5, 3, 5);
        entries[188] = lookupStrings[1278];
        entries[189] = new InsetsUIResource(7, 7, 7, 7);
        entries[190] = lookupStrings[1323];
        entries[191] = new InsetsUIResource(3, 3, 3, 3);
        entries[192] = lookupStrings[525];
        entries[193] = new InsetsUIResource(6, 19, 6, 19);
        entries[194] = lookupStrings[1232];
        entries[195] = new InsetsUIResource(3, 13, 3, 13);
        entries[196] = lookupStrings[705];
        entries[197] = new InsetsUIResource(8, 8, 8, 8);
        entries[198] = lookupStrings[432];
        entries[199] = new InsetsUIResource(3, 3, 3, 3);
        entries[200] = lookupStrings[273];
        entries[201] = new Color[]{ColorUtil.parseColor(lookupStrings[140]), ColorUtil.parseColor(lookupStrings[905])};
        entries[202] = lookupStrings[363];
        entries[203] = pressedGradient;
        entries[204] = lookupStrings[355];
        entries[205] = new Color[]{ColorUtil.parseColor(lookupStrings[1314]), ColorUtil.parseColor(lookupStrings[1099])};
        entries[206] = lookupStrings[1386];
        entries[207] = selectedGradient;
        entries[208] = lookupStrings[702];
        entries[209] = new Color[]{ColorUtil.parseColor(lookupStrings[967]), ColorUtil.parseColor(lookupStrings[205])};
        entries[210] = lookupStrings[1065];
        entries[211] = disabledGradient;
        entries[212] = lookupStrings[306];
        entries[213] = lightGrayGradient;
        entries[214] = lookupStrings[736];
        entries[215] = new Color[]{ColorUtil.parseColor(lookupStrings[1324]), ColorUtil.parseColor(lookupStrings[297])};
        entries[216] = lookupStrings[871];
        entries[217] = new Color[]{ColorUtil.parseColor(lookupStrings[595]), ColorUtil.parseColor(lookupStrings[176])};
        entries[218] = lookupStrings[1019];
        entries[219] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[161]));
        entries[220] = lookupStrings[150];
        entries[221] = selectedGradient;
        entries[222] = lookupStrings[334];
        entries[223] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1095]));
        entries[224] = lookupStrings[418];
        entries[225] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[385]));
        entries[226] = lookupStrings[1158];
        entries[227] = 7;
        entries[228] = lookupStrings[342];
        entries[229] = ColorBorders.getCheckBoxBorder();
        entries[230] = lookupStrings[407];
        entries[231] = new InsetsUIResource(6, 9, 6, 10);
        entries[232] = lookupStrings[569];
        entries[233] = new InsetsUIResource(2, 5, 1, 6);
        entries[234] = lookupStrings[615];
        entries[235] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[388]));
        entries[236] = lookupStrings[1078];
        entries[237] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1385]));
        entries[238] = lookupStrings[1202];
        entries[239] = ThemeDefaults.panelBackground();
        entries[240] = lookupStrings[723];
        entries[241] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[447]));
        entries[242] = lookupStrings[662];
        entries[243] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1048]));
        entries[244] = lookupStrings[625];
        entries[245] = selectedGradient;
        entries[246] = lookupStrings[394];
        entries[247] = new Color[]{ColorUtil.parseColor(lookupStrings[1395]), ColorUtil.parseColor(lookupStrings[641])};
        entries[248] = lookupStrings[1159];
        entries[249] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[500]));
        entries[250] = lookupStrings[245];
        entries[251] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[775]));
        entries[252] = lookupStrings[1340];
        entries[253] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[281]));
        entries[254] = lookupStrings[609];
        entries[255] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1145]));
        entries[256] = lookupStrings[617];
        entries[257] = new Color[]{ColorUtil.parseColor(lookupStrings[1000]), ColorUtil.parseColor(lookupStrings[719])};
        entries[258] = lookupStrings[178];
        entries[259] = new Color[]{ColorUtil.parseColor(lookupStrings[219]), ColorUtil.parseColor(lookupStrings[795])};
        entries[260] = lookupStrings[717];
        entries[261] = new Color[]{ColorUtil.parseColor(lookupStrings[1330]), ColorUtil.parseColor(lookupStrings[704])};
        entries[262] = lookupStrings[1328];
        entries[263] = new Color[]{ColorUtil.parseColor(lookupStrings[961]), ColorUtil.parseColor(lookupStrings[535])};
        entries[264] = lookupStrings[1060];
        entries[265] = ThemeDefaults.gridColor;
        entries[266] = lookupStrings[586];
        entries[267] = ThemeDefaults.tabColor;
        entries[268] = lookupStrings[886];
        entries[269] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[974]));
        entries[270] = lookupStrings[902];
        entries[271] = new Color[]{ColorUtil.parseColor(lookupStrings[927]), ColorUtil.parseColor(lookupStrings[345])};
        entries[272] = lookupStrings[669];
        entries[273] = pressedGradient;
        entries[274] = lookupStrings[1352];
        // A plain Dimension, not a DimensionUIResource, unlike the 12 × 12 value at entries[393].
        entries[275] = new Dimension(24, 24);
        entries[276] = lookupStrings[820];
        entries[277] = IconSet.getToolBarIcon();
        entries[278] = lookupStrings[835];
        entries[279] = ThemeDefaults.iconColor;
        entries[280] = lookupStrings[1284];
        entries[281] = Color.decode(lookupStrings[1086]);
        entries[282] = lookupStrings[263];
        entries[283] = Color.decode(lookupStrings[354]);
        entries[284] = lookupStrings[1303];
        entries[285] = Color.WHITE;
        // BorderFactory.createEmptyBorder() with no arguments gives a zero-inset border, wrapped
        // here as a UIResource.
        entries[286] = lookupStrings[936];
        entries[287] = BorderFactory.createEmptyBorder(1, 2, 1, 2);
        entries[288] = lookupStrings[661];
        entries[289] = Color.decode(lookupStrings[471]);
        entries[290] = lookupStrings[144];
        entries[291] = Color.decode(lookupStrings[815]);
        entries[292] = lookupStrings[437];
        entries[293] = Color.decode(lookupStrings[1251]);
        entries[294] = lookupStrings[966];
        entries[295] = 8;
        entries[296] = lookupStrings[173];
        entries[297] = IconSet.getMenuArrowIcon();
        entries[298] = lookupStrings[1155];
        entries[299] = IconSet.getMenuCheckIcon();
        entries[300] = lookupStrings[1293];
        entries[301] = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ControlBorder(),
                new BasicBorders.MarginBorder());
        entries[302] = lookupStrings[444];
        entries[303] = itemInsets;
        entries[304] = lookupStrings[546];
        entries[305] = trailingInsets;
        entries[306] = lookupStrings[965];
        entries[308] = lookupStrings[315];
        entries[309] = 10;
        entries[310] = lookupStrings[1143];
        entries[311] = defaultIcon;
        entries[312] = lookupStrings[1080];
        entries[313] = IconSet.getMenuRadioIcon();
        entries[314] = lookupStrings[639];
        entries[315] = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.ControlBorder(),
                new BasicBorders.MarginBorder());
        entries[316] = lookupStrings[1333];
        entries[317] = itemInsets;
        entries[318] = lookupStrings[491];
        entries[319] = trailingInsets;
        entries[320] = lookupStrings[1181];
        entries[321] = new EmptyBorder(4, 4, 2, 0) {
            @Override
            public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
                NokiaLookAndFeel.paintDecoration(graphics);
            }
        };
        entries[322] = lookupStrings[633];
        entries[323] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(16.0F));
        entries[324] = lookupStrings[1312];
        entries[325] = ThemeDefaults.defaultFont;
        entries[326] = lookupStrings[740];
        entries[327] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(20.0F));
        // A literal string value, not taken from the lookup table.
        entries[328] = lookupStrings[800];
        entries[329] = ThemeDefaults.titleFont;
        entries[330] = lookupStrings[455];
        entries[331] = new Color[]{getWhite(), new Color(255, 255, 255, 89)};
        entries[332] = lookupStrings[1076];
        entries[333] = new Color[]{ColorUtil.parseColor(lookupStrings[926]), new Color(255, 255, 255)};
        entries[334] = lookupStrings[145];
        entries[335] = new Color[]{getWhite(), Color.decode(lookupStrings[1057])};
        entries[336] = lookupStrings[1310];
        entries[338] = lookupStrings[1326];
        entries[340] = lookupStrings[469];
        entries[341] = false;
        entries[342] = lookupStrings[1161];
        entries[343] = 4;
        entries[344] = lookupStrings[1083];
        entries[345] = ThemeDefaults.labelFont;
        entries[346] = lookupStrings[875];
        entries[347] = ThemeDefaults.selectionBackground;
        entries[348] = lookupStrings[458];
        entries[349] = ThemeDefaults.selectionBackground;
        entries[350] = lookupStrings[509];
        entries[351] = ThemeDefaults.background;
        entries[352] = lookupStrings[531];
        entries[353] = ThemeDefaults.linkColor;
        entries[354] = lookupStrings[1041];
        entries[355] = ThemeDefaults.foreground;
        entries[356] = lookupStrings[1226];
        entries[357] = new BorderUIResource.EmptyBorderUIResource(20, 20, 20, 20);
        entries[358] = lookupStrings[1051];
        entries[359] = 17;
        entries[360] = lookupStrings[1111];
        entries[361] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[562]));
        entries[362] = lookupStrings[694];
        entries[363] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1365]));
        entries[364] = lookupStrings[1297];
        entries[365] = new Color[]{ColorUtil.parseColor(lookupStrings[765]), ColorUtil.parseColor(lookupStrings[1122])};
        entries[366] = lookupStrings[422];
        entries[367] = new Color[]{ColorUtil.parseColor(lookupStrings[1174]), ColorUtil.parseColor(lookupStrings[1200])};
        entries[368] = lookupStrings[287];
        entries[369] = new Color[]{ColorUtil.parseColor(lookupStrings[548]), ColorUtil.parseColor(lookupStrings[779])};
        entries[370] = lookupStrings[929];
        entries[371] = ThemeDefaults.textColor();
        entries[372] = lookupStrings[1238];
        entries[373] = ThemeDefaults.shadowColor;
        entries[374] = lookupStrings[1210];
        entries[375] = getWhite();
        entries[376] = lookupStrings[914];
        entries[377] = getControlShadow();
        entries[378] = lookupStrings[1156];
        entries[379] = ThemeDefaults.textColor();
        entries[380] = lookupStrings[985];
        entries[381] = ThemeDefaults.background;
        entries[382] = lookupStrings[446];
        entries[383] = ThemeDefaults.foreground;
        entries[384] = lookupStrings[778];
        entries[385] = ColorUtil.parseColor(lookupStrings[1233]);
        entries[386] = lookupStrings[435];
        entries[387] = ColorUtil.parseColor(lookupStrings[1068]);
        entries[388] = lookupStrings[1227];
        entries[389] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[221]));
        // Negative offsets: -1 here and -5 two pairs later.
        entries[390] = lookupStrings[462];
        entries[391] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1399]));
        entries[392] = lookupStrings[324];
        entries[393] = new DimensionUIResource(12, 12);
        entries[394] = lookupStrings[1212];
        entries[395] = lineColor;
        entries[396] = lookupStrings[807];
        entries[397] = getControl();
        entries[398] = lookupStrings[878];
        entries[399] = ThemeDefaults.accent;
        entries[400] = lookupStrings[165];
        entries[401] = ThemeDefaults.background;
        entries[402] = lookupStrings[570];
        entries[403] = ThemeDefaults.foreground;
        entries[404] = lookupStrings[536];
        entries[405] = getFocusColor();
        entries[406] = lookupStrings[1059];
        entries[407] = ThemeDefaults.textColor();
        entries[408] = lookupStrings[172];
        entries[409] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1094]));
        entries[410] = lookupStrings[663];
        entries[411] = ThemeDefaults.disabledTextColor();
        entries[412] = lookupStrings[573];
        entries[413] = ThemeDefaults.lightShadow;
        entries[414] = lookupStrings[1339];
        entries[415] = ThemeDefaults.disabledTextColor();
        entries[416] = lookupStrings[1055];
        entries[417] = lineColor;
        entries[418] = lookupStrings[340];
        entries[419] = new Color[]{ColorUtil.parseColor(lookupStrings[360]), ColorUtil.parseColor(lookupStrings[520])};
        // Only the first stop of statusGradient, wrapped as a ColorUIResource.
        entries[420] = lookupStrings[819];
        entries[421] = ThemeDefaults.selectionBackground;
        entries[422] = lookupStrings[1153];
        entries[423] = ThemeDefaults.background;
        entries[424] = lookupStrings[396];
        entries[425] = ThemeDefaults.disabledTextColor();
        entries[426] = lookupStrings[1187];
        entries[427] = ThemeDefaults.foreground;
        entries[428] = lookupStrings[1117];
        entries[429] = buttonFill;
        entries[430] = lookupStrings[1140];
        entries[431] = buttonHighlight;
        entries[432] = lookupStrings[1017];
        entries[433] = buttonShadow;
        entries[434] = lookupStrings[336];
        entries[435] = toggleFill;
        entries[436] = lookupStrings[862];
        entries[437] = toggleHighlight;
        entries[438] = lookupStrings[964];
        entries[439] = toggleShadow;
        entries[440] = lookupStrings[1349];
        entries[441] = new Color[]{ColorUtil.parseColor(lookupStrings[1313]), ColorUtil.parseColor(lookupStrings[1398])};
        entries[442] = lookupStrings[977];
        entries[443] = 4;
        entries[444] = lookupStrings[350];
        entries[445] = 4;
        entries[446] = lookupStrings[868];
        entries[447] = Boolean.FALSE;
        entries[448] = lookupStrings[559];
        entries[449] = ColorUtil.parseColor(lookupStrings[1280]);
        entries[450] = lookupStrings[756];
        entries[451] = new Color[]{new Color(255, 255, 255, 255), ColorUtil.parseColor(lookupStrings[329])};
        entries[452] = lookupStrings[567];
        entries[453] = Boolean.TRUE;
        entries[454] = lookupStrings[409];
        entries[455] = new com.nokia.laf.borders.ScrollPaneBorder();
        entries[456] = lookupStrings[1241];
        entries[457] = new com.nokia.laf.scrollbar.ScrollBarPainter();
        entries[458] = lookupStrings[1173];
        entries[459] = new BorderUIResource(BorderFactory.createEmptyBorder());
        entries[460] = lookupStrings[939];
        entries[461] = new Color[]{ColorUtil.parseColor(lookupStrings[622]), ColorUtil.parseColor(lookupStrings[387])};
        entries[462] = lookupStrings[1249];
        entries[463] = ColorUtil.parseColor(lookupStrings[869]);
        entries[464] = lookupStrings[311];
        entries[465] = ColorUtil.parseColor(lookupStrings[564]);
        entries[466] = lookupStrings[652];
        entries[467] = createShades(10, 16, 4);
        entries[468] = lookupStrings[537];
        entries[469] = new Color[]{ColorUtil.parseColor(lookupStrings[1008]), ColorUtil.parseColor(lookupStrings[510])};
        entries[470] = lookupStrings[932];
        entries[471] = tableRendererValue;
        // LazyInputMap holds alternating keystroke strings and action names, 56 strings making 28
        // bindings. It builds the InputMap on the first lookup and caches it. An odd count would
        // leave the last keystroke without an action.
        entries[472] = lookupStrings[735];
        entries[473] = ColorBorders.getTableHeaderBorder();
        entries[474] = lookupStrings[1025];
        entries[475] = alphaRamp;
        entries[476] = lookupStrings[854];
        entries[477] = reversedRamp;
        entries[478] = lookupStrings[682];
        entries[479] = reversedTail;
        entries[480] = lookupStrings[912];
        entries[481] = titleColor;
        entries[482] = lookupStrings[414];
        entries[483] = ColorUtil.parseColor(lookupStrings[621]);
        entries[484] = lookupStrings[501];
        entries[485] = getWhite();
        entries[486] = lookupStrings[1299];
        entries[487] = Color.decode(lookupStrings[1221]);
        entries[488] = lookupStrings[1298];
        entries[489] = titleColor;
        entries[490] = lookupStrings[384];
        entries[491] = 8;
        entries[492] = lookupStrings[1053];
        entries[493] = tabBorder;
        entries[494] = lookupStrings[266];
        entries[495] = Color.decode(lookupStrings[1346]);
        entries[496] = lookupStrings[761];
        entries[497] = getControlTextFont();
        entries[498] = lookupStrings[635];
        entries[499] = paddingInsets;
        entries[500] = lookupStrings[832];
        entries[501] = ThemeDefaults.baseFont;
        entries[502] = lookupStrings[320];
        entries[503] = new ColorUIResource(Color.decode(lookupStrings[863]));
        entries[504] = lookupStrings[1049];
        entries[505] = new ColorUIResource(Color.decode(lookupStrings[767]));
        entries[506] = lookupStrings[416];
        entries[507] = "+";
        entries[508] = lookupStrings[307];
        entries[509] = getWhite();
        entries[510] = lookupStrings[224];
        entries[511] = new ColorUIResource(141, 174, 245);
        entries[512] = lookupStrings[844];
        entries[513] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[693]));
        entries[514] = lookupStrings[918];
        entries[515] = new ColorUIResource(123, 165, 225);
        entries[516] = lookupStrings[1220];
        entries[517] = new ColorUIResource(19, 43, 78);
        entries[518] = lookupStrings[762];
        entries[519] = new ColorUIResource(123, 165, 225);
        entries[520] = lookupStrings[532];
        entries[521] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[969]));
        entries[522] = lookupStrings[162];
        entries[523] = emptyIcon;
        entries[524] = lookupStrings[1045];
        entries[525] = titleColor;
        entries[526] = lookupStrings[1177];
        entries[527] = 8;
        entries[528] = lookupStrings[1069];
        entries[529] = getWhite();
        entries[530] = lookupStrings[1248];
        entries[531] = titleIcon;
        entries[532] = lookupStrings[1154];
        entries[533] = tabBorder;
        entries[534] = lookupStrings[499];
        entries[535] = getControlTextFont();
        entries[536] = lookupStrings[1343];
        entries[537] = paddingInsets;
        entries[538] = lookupStrings[141];
        entries[539] = ThemeDefaults.defaultFont;
        entries[540] = lookupStrings[1384];
        entries[541] = ThemeDefaults.defaultFont;
        entries[542] = lookupStrings[1334];
        entries[543] = titleColor;
        entries[544] = lookupStrings[630];
        entries[545] = 8;
        entries[546] = lookupStrings[1373];
        entries[547] = getWhite();
        entries[548] = lookupStrings[214];
        entries[549] = IconSet.getLeafIcon();
        // CompoundBorder accepts a null inside border, so the insets come from the 8-pixel
        // PaddedBorder alone.
        entries[550] = lookupStrings[411];
        entries[551] = tabBorder;
        entries[552] = lookupStrings[688];
        entries[553] = getControlTextFont();
        // A plain Insets, not an InsetsUIResource, as at entries[797] and entries[799].
        entries[554] = lookupStrings[1380];
        entries[555] = paddingInsets;
        entries[556] = lookupStrings[200];
        entries[557] = ThemeDefaults.defaultFont;
        entries[558] = lookupStrings[511];
        entries[559] = ThemeDefaults.defaultFont;
        entries[560] = lookupStrings[410];
        entries[561] = titleColor;
        entries[562] = lookupStrings[1403];
        entries[563] = ColorBorders.getComboBoxBorder();
        // BorderFactory.createEmptyBorder takes top, left, bottom, right. The twelve borders in
        // this run differ mainly in their right inset, for example 11, 26, 19 and 24, which leaves
        // room at the trailing edge.
        entries[564] = lookupStrings[1062];
        entries[565] = new InsetsUIResource(4, 3, 3, 3);
        entries[566] = lookupStrings[530];
        entries[567] = -1;
        entries[568] = lookupStrings[1196];
        entries[569] = 0;
        entries[570] = lookupStrings[1294];
        entries[571] = -5;
        entries[572] = lookupStrings[720];
        entries[573] = Boolean.TRUE;
        entries[574] = lookupStrings[1131];
        entries[575] = getControlTextFont();
        entries[576] = lookupStrings[577];
        entries[577] = emptyIcon;
        entries[578] = lookupStrings[337];
        entries[579] = IconSet.getOpenIcon();
        entries[580] = lookupStrings[951];
        entries[581] = ThemeDefaults.highlightColor();
        entries[582] = lookupStrings[834];
        entries[583] = getWhite();
        entries[584] = lookupStrings[836];
        entries[585] = getWhite();
        entries[586] = lookupStrings[680];
        entries[587] = ColorBorders.getListBorder();
        entries[588] = lookupStrings[1070];
        entries[589] = ThemeDefaults.textColor();
        entries[590] = lookupStrings[1350];
        entries[591] = ThemeDefaults.highlightColor;
        entries[592] = lookupStrings[786];
        entries[593] = ColorUtil.parseColor(lookupStrings[748]);
        entries[594] = lookupStrings[584];
        entries[595] = getWhite();
        entries[596] = lookupStrings[1360];
        entries[597] = new ColorUIResource(statusGradient[0]);
        entries[598] = lookupStrings[938];
        entries[599] = ColorBorders.getSplitPaneBorder();
        entries[600] = lookupStrings[1151];
        entries[601] = new DimensionUIResource(19, 6);
        entries[602] = lookupStrings[821];
        entries[603] = Boolean.TRUE;
        // GradientPainter over the shared painterColors array. Reversed variants at entries[1197]
        // and entries[1327] use the same array.
        entries[604] = lookupStrings[264];
        entries[605] = new ColorUIResource(245, 240, 171);
        entries[606] = lookupStrings[1047];
        entries[607] = highlightResource;
        entries[608] = lookupStrings[247];
        entries[609] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1139]));
        entries[610] = lookupStrings[519];
        entries[611] = buttonBorder;
        entries[612] = lookupStrings[177];
        entries[613] = new InsetsUIResource(4, 6, 4, 8);
        entries[614] = lookupStrings[847];
        entries[615] = new InsetsUIResource(1, 3, 1, 3);
        entries[616] = lookupStrings[592];
        entries[617] = new InsetsUIResource(0, 3, 1, 6);
        entries[618] = lookupStrings[754];
        entries[619] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[476]));
        entries[620] = lookupStrings[283];
        entries[621] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1277]));
        entries[622] = lookupStrings[852];
        entries[623] = ThemeDefaults.foreground;
        entries[624] = lookupStrings[1273];
        entries[625] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[538]));
        entries[626] = lookupStrings[274];
        entries[627] = ThemeDefaults.iconColor;
        entries[628] = lookupStrings[1105];
        entries[629] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[711]));
        entries[630] = lookupStrings[1368];
        entries[631] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[338]));
        entries[632] = lookupStrings[412];
        entries[633] = new Color[]{ColorUtil.parseColor(lookupStrings[558]), ColorUtil.parseColor(lookupStrings[343])};
        entries[634] = lookupStrings[698];
        entries[635] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1007]));
        entries[636] = lookupStrings[1169];
        entries[637] = Boolean.FALSE;
        entries[638] = lookupStrings[1014];
        entries[639] = new IconUIResource(resourceIcon);
        entries[640] = lookupStrings[928];
        entries[641] = yellowGradient;
        entries[642] = lookupStrings[1175];
        entries[643] = getFocusColor();
        entries[644] = lookupStrings[814];
        entries[645] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[613]));
        entries[646] = lookupStrings[1367];
        entries[647] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[321]));
        entries[648] = lookupStrings[358];
        entries[649] = new UIDefaults.LazyInputMap(new Object[]{lookupStrings[758], lookupStrings[1148], lookupStrings[1354],
                lookupStrings[848], lookupStrings[764], lookupStrings[335], lookupStrings[1361], lookupStrings[763],
                lookupStrings[937], lookupStrings[1274], lookupStrings[512], lookupStrings[953], lookupStrings[921],
                lookupStrings[881], lookupStrings[1223], lookupStrings[989], lookupStrings[333], lookupStrings[180],
                lookupStrings[864], lookupStrings[1018], lookupStrings[1282], lookupStrings[1026], lookupStrings[922],
                lookupStrings[294], lookupStrings[629], lookupStrings[940], lookupStrings[174], lookupStrings[659],
                lookupStrings[651], lookupStrings[1189], lookupStrings[472], lookupStrings[829], lookupStrings[137],
                lookupStrings[664], lookupStrings[1308], lookupStrings[192], lookupStrings[640], lookupStrings[216],
                lookupStrings[872], lookupStrings[898], lookupStrings[425], lookupStrings[157], lookupStrings[1130],
                lookupStrings[359], lookupStrings[1184], lookupStrings[463], lookupStrings[428], lookupStrings[1379],
                lookupStrings[1404], lookupStrings[426], lookupStrings[1214], lookupStrings[787], lookupStrings[861],
                lookupStrings[404], lookupStrings[185], lookupStrings[606]});
        entries[650] = lookupStrings[222];
        entries[651] = new Color[]{ColorUtil.parseColor(lookupStrings[490])};
        entries[652] = lookupStrings[802];
        entries[653] = new Color[]{ColorUtil.parseColor(lookupStrings[730])};
        entries[654] = lookupStrings[1009];
        entries[655] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1136]));
        entries[656] = lookupStrings[154];
        entries[657] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1370]));
        entries[658] = lookupStrings[873];
        entries[659] = new InsetsUIResource(3, 6, 4, 6);
        entries[660] = lookupStrings[1199];
        // deriveFont with an int changes the style. 1 is Font.BOLD, so the size stays that of
        // baseFont.
        entries[661] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[598]));
        entries[662] = lookupStrings[739];
        entries[663] = toolbarBorder;
        entries[664] = lookupStrings[362];
        entries[665] = new InsetsUIResource(3, 6, 4, 6);
        entries[666] = lookupStrings[728];
        // Uses the system-property colour when it parsed to something non-null. Otherwise it uses
        // Metal's system text colour.
        entries[667] = new InsetsUIResource(0, 3, 1, 6);
        entries[668] = lookupStrings[660];
        entries[669] = buttonBorder;
        entries[670] = lookupStrings[994];
        entries[671] = ThemeDefaults.pressedBackground;
        entries[672] = lookupStrings[556];
        entries[673] = ThemeDefaults.foreground;
        entries[674] = lookupStrings[587];
        entries[675] = getFocusColor();
        entries[676] = lookupStrings[842];
        entries[677] = highlightResource;
        entries[678] = lookupStrings[457];
        entries[679] = new com.nokia.laf.borders.PopupBorder();
        entries[680] = lookupStrings[1015];
        entries[681] = Boolean.TRUE;
        entries[682] = lookupStrings[494];
        entries[683] = getFocusColor();
        entries[684] = lookupStrings[187];
        // Sets the size to 12 points first and then makes the font bold, giving a 12-point bold
        // font.
        entries[685] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[554]));
        entries[686] = lookupStrings[1306];
        entries[687] = new InsetsUIResource(1, 0, 3, 2);
        entries[688] = lookupStrings[1124];
        // Compiled once and shared. A malformed pattern string throws PatternSyntaxException here,
        // which stops the install.
        entries[689] = ThemeDefaults.background;
        entries[690] = lookupStrings[925];
        entries[691] = true;
        entries[692] = lookupStrings[1120];
        entries[693] = new ColorUIResource(Color.decode(lookupStrings[910]));
        entries[694] = lookupStrings[653];
        entries[695] = new ColorUIResource(Color.decode(lookupStrings[710]));
        entries[696] = lookupStrings[260];
        entries[697] = new ColorUIResource(Color.decode(lookupStrings[1006]));
        entries[698] = lookupStrings[737];
        entries[699] = ThemeDefaults.chartFill;
        entries[700] = lookupStrings[1393];
        entries[701] = ThemeDefaults.chartLine;
        entries[702] = lookupStrings[265];
        entries[703] = ColorUtil.parseColor(lookupStrings[1063]);
        entries[704] = lookupStrings[792];
        entries[705] = ColorUtil.parseColor(lookupStrings[328]);
        entries[706] = lookupStrings[392];
        entries[707] = ColorUtil.parseColor(lookupStrings[310]);
        entries[708] = lookupStrings[809];
        entries[709] = ColorUtil.parseColor(lookupStrings[357]);
        entries[710] = lookupStrings[920];
        entries[711] = white;
        entries[712] = lookupStrings[1178];
        entries[713] = ColorUtil.parseColor(lookupStrings[1258]);
        entries[714] = lookupStrings[434];
        entries[715] = ThemeDefaults.chartBackground;
        entries[716] = lookupStrings[1001];
        entries[717] = ColorUtil.parseColor(lookupStrings[399]);
        entries[718] = lookupStrings[1021];
        entries[719] = ColorUtil.parseColor(lookupStrings[270]);
        entries[720] = lookupStrings[604];
        entries[721] = ColorUtil.parseColor(lookupStrings[1084]);
        entries[722] = lookupStrings[1037];
        entries[723] = ColorUtil.parseColor(lookupStrings[524]);
        entries[724] = lookupStrings[960];
        entries[725] = new CompoundBorder(new com.nokia.laf.borders.TextBorder(), new BasicBorders.MarginBorder());
        entries[726] = lookupStrings[715];
        entries[727] = new CompoundBorder(new com.nokia.laf.borders.PaddedBorder(8, 8, 8, 8), null);
        entries[728] = lookupStrings[893];
        entries[729] = ColorBorders.getMenuBorder();
        entries[730] = lookupStrings[839];
        entries[731] = new Insets(0, 1, 0, 4);
        entries[732] = lookupStrings[944];
        entries[733] = defaultGradient;
        entries[734] = lookupStrings[1023];
        entries[735] = armedGradient;
        entries[736] = lookupStrings[645];
        entries[737] = rolloverGradient;
        entries[738] = lookupStrings[677];
        entries[739] = new Color[]{new Color(0, 0, 0, 8), new Color(0, 0, 0, 23), new Color(0, 0, 0, 40)};
        entries[740] = lookupStrings[963];
        entries[741] = BorderFactory.createEmptyBorder(5, 3, 5, 11);
        entries[742] = lookupStrings[749];
        entries[743] = BorderFactory.createEmptyBorder(5, 3, 5, 26);
        entries[744] = lookupStrings[678];
        entries[745] = BorderFactory.createEmptyBorder(1, 4, 2, 19);
        entries[746] = lookupStrings[1253];
        entries[747] = BorderFactory.createEmptyBorder(5, 3, 5, 0);
        entries[748] = lookupStrings[1133];
        entries[749] = BorderFactory.createEmptyBorder(1, 5, 2, 4);
        entries[750] = lookupStrings[746];
        entries[751] = BorderFactory.createEmptyBorder(0, 2, 0, 0);
        entries[752] = lookupStrings[845];
        entries[753] = BorderFactory.createEmptyBorder(1, 5, 1, 24);
        entries[754] = lookupStrings[408];
        entries[755] = BorderFactory.createEmptyBorder(5, 10, 5, 4);
        entries[756] = lookupStrings[578];
        entries[757] = BorderFactory.createEmptyBorder(3, 5, 3, 4);
        entries[758] = lookupStrings[318];
        entries[759] = BorderFactory.createEmptyBorder(3, 2, 3, 3);
        entries[760] = lookupStrings[865];
        entries[761] = BorderFactory.createEmptyBorder(3, 1, 3, 16);
        entries[762] = lookupStrings[1259];
        entries[763] = BorderFactory.createEmptyBorder(3, 5, 3, 5);
        entries[764] = lookupStrings[755];
        entries[765] = BorderFactory.createEmptyBorder(5, 3, 5, 16);
        entries[766] = lookupStrings[314];
        entries[767] = BorderFactory.createEmptyBorder(0, 3, 0, 16);
        entries[768] = lookupStrings[991];
        entries[769] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[159]));
        entries[770] = lookupStrings[962];
        entries[771] = ThemeDefaults.hoverBackground;
        entries[772] = lookupStrings[480];
        entries[773] = ThemeDefaults.background;
        entries[774] = lookupStrings[957];
        entries[775] = ThemeDefaults.foreground;
        entries[776] = lookupStrings[803];
        // Wraps the widget library's shadow border as a UIResource so that a look-and-feel switch
        // may replace it.
        entries[777] = ThemeDefaults.background;
        entries[778] = lookupStrings[724];
        entries[779] = ThemeDefaults.labelFont;
        entries[780] = lookupStrings[153];
        entries[781] = new com.nokia.laf.painters.GradientPainter(painterColors);
        entries[782] = lookupStrings[580];
        entries[783] = new CompoundBorder(new com.nokia.laf.borders.TextBorder(), new BasicBorders.MarginBorder());
        entries[784] = lookupStrings[1072];
        entries[785] = IconSet.getCloseIcon();
        entries[786] = lookupStrings[876];
        entries[787] = IconSet.getMaximizeIcon();
        entries[788] = lookupStrings[891];
        entries[789] = IconSet.getMinimizeIcon();
        entries[790] = lookupStrings[271];
        // Three keys take Metal's control-info colour from the static accessor. Later keys read it
        // through getCurrentTheme() directly.
        entries[791] = 3;
        entries[792] = lookupStrings[1012];
        entries[793] = 0;
        entries[794] = lookupStrings[1401];
        entries[795] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[593]));
        entries[796] = lookupStrings[978];
        entries[797] = new Insets(0, 0, 0, 12);
        entries[798] = lookupStrings[958];
        entries[799] = new Insets(1, 0, 0, 1);
        entries[800] = lookupStrings[1113];
        entries[801] = ColorBorders.getPopupMenuBorder();
        entries[802] = lookupStrings[992];
        entries[803] = BorderFactory.createEmptyBorder();
        entries[804] = lookupStrings[193];
        entries[805] = new com.nokia.laf.borders.PaddedBorder();
        entries[806] = lookupStrings[883];
        entries[807] = new ColorUIResource(172, 172, 172);
        entries[808] = lookupStrings[1321];
        entries[809] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1022]));
        entries[810] = lookupStrings[430];
        entries[811] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[808]));
        entries[812] = lookupStrings[275];
        entries[813] = white;
        entries[814] = lookupStrings[560];
        entries[815] = ThemeDefaults.labelFont;
        entries[816] = lookupStrings[1301];
        entries[817] = ThemeDefaults.foreground;
        entries[818] = lookupStrings[296];
        entries[819] = ThemeDefaults.lightShadow;
        entries[820] = lookupStrings[744];
        // The same two lengths, transposed: 200 × 21 here and 21 × 200 for the next key.
        entries[821] = tableBorder;
        entries[822] = lookupStrings[899];
        entries[823] = ThemeDefaults.textColor();
        entries[824] = lookupStrings[655];
        entries[825] = new ColorUIResource(new Color(255, 255, 255));
        entries[826] = lookupStrings[303];
        entries[827] = new ColorUIResource(new Color(245, 245, 245));
        entries[828] = lookupStrings[352];
        entries[829] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[941]));
        entries[830] = lookupStrings[798];
        entries[831] = new ColorUIResource(128, 128, 128);
        entries[832] = lookupStrings[634];
        // Eagerly loaded icons. IconSet is in this package, so relative paths resolve as they do
        // for NokiaLookAndFeel.class. A missing resource makes getResource return null and
        // ImageIcon fail, which ends the method.
        entries[833] = getCurrentTheme().getControlTextFont();
        entries[834] = lookupStrings[401];
        entries[835] = new Color[]{ColorUtil.parseColor(lookupStrings[968]), ColorUtil.parseColor(lookupStrings[276])};
        entries[836] = lookupStrings[364];
        entries[837] = Color.decode(lookupStrings[1348]);
        entries[838] = lookupStrings[801];
        entries[839] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1193]));
        entries[840] = lookupStrings[1081];
        entries[841] = fadeShades;
        entries[842] = lookupStrings[1332];
        entries[843] = createShades(32, -3, 10);
        entries[844] = lookupStrings[390];
        entries[845] = ThemeDefaults.monoFont;
        entries[846] = lookupStrings[1295];
        entries[847] = ThemeDefaults.boldFont;
        entries[848] = lookupStrings[987];
        entries[849] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(1));
        entries[850] = lookupStrings[516];
        entries[851] = Color.decode(lookupStrings[973]);
        entries[852] = lookupStrings[246];
        entries[853] = ThemeDefaults.defaultFont;
        entries[854] = lookupStrings[1341];
        entries[855] = customTextColor != null ? customTextColor : getSystemTextColor();
        entries[856] = lookupStrings[673];
        entries[857] = ThemeDefaults.infoFont;
        entries[858] = lookupStrings[563];
        entries[859] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[790]));
        entries[860] = lookupStrings[1110];
        entries[861] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(40.0F));
        entries[862] = lookupStrings[783];
        entries[863] = new FontUIResource(ThemeDefaults.headingFont.deriveFont(21.0F));
        entries[864] = lookupStrings[685];
        entries[865] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(18.0F));
        entries[866] = lookupStrings[855];
        entries[867] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(14.0F));
        entries[868] = lookupStrings[712];
        entries[869] = new FontUIResource(ThemeDefaults.baseFont);
        entries[870] = lookupStrings[624];
        entries[871] = new FontUIResource(ThemeDefaults.headingFont.deriveFont(12.0F));
        entries[872] = lookupStrings[539];
        entries[873] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(12.0F).deriveFont(1));
        entries[874] = lookupStrings[167];
        entries[875] = ThemeDefaults.defaultFont;
        entries[876] = lookupStrings[841];
        entries[877] = Pattern.compile(lookupStrings[780]);
        entries[878] = lookupStrings[477];
        entries[879] = ThemeDefaults.textColor();
        entries[880] = lookupStrings[1211];
        entries[881] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[505]));
        entries[882] = lookupStrings[1114];
        entries[883] = getBlack();
        entries[884] = lookupStrings[243];
        entries[885] = getWhite();
        entries[886] = lookupStrings[1141];
        entries[887] = getBlack();
        entries[888] = lookupStrings[142];
        entries[889] = ColorBorders.getScrollPaneBorder();
        entries[890] = lookupStrings[502];
        entries[891] = IconSet.getCheckBoxIcon();
        entries[892] = lookupStrings[515];
        entries[893] = IconSet.getRadioButtonIcon();
        entries[894] = lookupStrings[151];
        entries[895] = new ColorUIResource(121, 121, 121);
        entries[896] = lookupStrings[374];
        entries[897] = new Color[]{ColorUtil.parseColor(lookupStrings[1106]), ColorUtil.parseColor(lookupStrings[824])};
        entries[898] = lookupStrings[255];
        entries[899] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[233]));
        entries[900] = lookupStrings[301];
        entries[901] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[445]));
        entries[902] = lookupStrings[1066];
        entries[903] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[370]));
        entries[904] = lookupStrings[1397];
        entries[905] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[628]));
        entries[906] = lookupStrings[700];
        entries[907] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[817]));
        entries[908] = lookupStrings[1180];
        entries[909] = new Color[]{Color.WHITE, Color.decode(lookupStrings[183])};
        entries[910] = lookupStrings[1396];
        entries[911] = Color.decode(lookupStrings[1087]);
        entries[912] = lookupStrings[594];
        entries[913] = Boolean.TRUE;
        entries[914] = lookupStrings[381];
        entries[915] = Boolean.FALSE;
        entries[916] = lookupStrings[196];
        entries[917] = getCurrentTheme().getControlTextFont();
        entries[918] = lookupStrings[618];
        entries[919] = ThemeDefaults.baseFont;
        entries[920] = lookupStrings[1311];
        // 26 strings, so 13 keystroke-to-action bindings, built into an InputMap on first lookup.
        entries[921] = ColorBorders.getTextFieldBorder();
        entries[922] = lookupStrings[382];
        entries[923] = ThemeDefaults.boldFont;
        entries[924] = lookupStrings[210];
        entries[925] = new Color[]{ColorUtil.parseColor(lookupStrings[745]), ColorUtil.parseColor(lookupStrings[632])};
        entries[926] = lookupStrings[212];
        entries[927] = new ColorUIResource(new Color(0, 0, 0, 90));
        entries[928] = lookupStrings[1319];
        entries[929] = new ColorUIResource(new Color(0, 0, 0, 30));
        entries[930] = lookupStrings[943];
        entries[931] = new ColorUIResource(46, 186, 24);
        entries[932] = lookupStrings[1265];
        entries[933] = new Color(255, 255, 255, 190);
        entries[934] = lookupStrings[460];
        entries[935] = 30;
        entries[936] = lookupStrings[257];
        entries[937] = ColorBorders.getTextAreaBorder();
        entries[938] = lookupStrings[235];
        entries[939] = BorderFactory.createEmptyBorder();
        entries[940] = lookupStrings[280];
        entries[941] = new Color[]{ThemeDefaults.accentColor().darker(), Color.decode(lookupStrings[771])};
        entries[942] = lookupStrings[1407];
        entries[943] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1263]));
        entries[944] = lookupStrings[305];
        entries[945] = new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 13), new Color(0, 0, 0, 27),
                new Color(0, 0, 0, 52)};
        entries[946] = lookupStrings[741];
        entries[947] = ThemeDefaults.infoFont;
        entries[948] = lookupStrings[1317];
        entries[949] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1064]));
        entries[950] = lookupStrings[319];
        entries[951] = ThemeDefaults.infoFont;
        entries[952] = lookupStrings[1090];
        entries[953] = ThemeDefaults.defaultFont;
        entries[954] = lookupStrings[1408];
        entries[955] = ThemeDefaults.boldFont;
        entries[956] = lookupStrings[599];
        entries[957] = roundedBorder;
        entries[958] = lookupStrings[528];
        entries[959] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[907]));
        entries[960] = lookupStrings[908];
        entries[961] = roundedBorder;
        entries[962] = lookupStrings[1164];
        entries[963] = ThemeDefaults.lightShadow;
        entries[964] = lookupStrings[619];
        entries[965] = new BorderUIResource(com.nokia.widgets.WidgetBorders.createShadowBorder());
        entries[966] = lookupStrings[1375];
        entries[967] = tableBorder;
        entries[968] = lookupStrings[267];
        entries[969] = new FontUIResource(ThemeDefaults.baseFont.deriveFont(14.0F));
        entries[970] = lookupStrings[424];
        entries[971] = getSystemTextColor();
        entries[972] = lookupStrings[859];
        entries[973] = new IconUIResource(com.nokia.widgets.icons.StockIcons.errorIcon());
        entries[974] = lookupStrings[1137];
        entries[975] = new IconUIResource(com.nokia.widgets.icons.StockIcons.warningIcon());
        entries[976] = lookupStrings[708];
        entries[977] = new IconUIResource(com.nokia.widgets.icons.StockIcons.informationIcon());
        entries[978] = lookupStrings[241];
        entries[979] = getControlInfo();
        entries[980] = lookupStrings[168];
        entries[981] = getControlInfo();
        entries[982] = lookupStrings[838];
        entries[983] = getControlInfo();
        entries[984] = lookupStrings[322];
        entries[986] = lookupStrings[849];
        entries[987] = getBlack();
        entries[988] = lookupStrings[813];
        entries[989] = new BorderUIResource(BorderFactory.createEmptyBorder(3, 3, 2, 3));
        entries[990] = lookupStrings[774];
        entries[991] = 6;
        entries[992] = lookupStrings[555];
        entries[993] = 7;
        entries[994] = lookupStrings[208];
        entries[995] = getCurrentTheme().getControlInfo();
        entries[996] = lookupStrings[1089];
        entries[997] = getWhite();
        entries[998] = lookupStrings[866];
        entries[999] = new ColorUIResource(146, 145, 140);
        entries[1000] = lookupStrings[347];
        entries[1001] = ThemeDefaults.disabledTextColor();
        entries[1002] = lookupStrings[1005];
        entries[1003] = ThemeDefaults.textColor();
        entries[1004] = lookupStrings[417];
        entries[1005] = IconSet.getSortUpIcon();
        entries[1006] = lookupStrings[1391];
        entries[1007] = IconSet.getSortDownIcon();
        entries[1008] = lookupStrings[956];
        entries[1009] = new Dimension(200, 21);
        entries[1010] = lookupStrings[1215];
        entries[1011] = new Dimension(21, 200);
        entries[1012] = lookupStrings[389];
        entries[1013] = new ColorUIResource(166, 202, 240);
        entries[1014] = lookupStrings[689];
        entries[1015] = new ColorUIResource(68, 144, 223);
        entries[1016] = lookupStrings[493];
        entries[1017] = new ColorUIResource(56, 128, 224);
        entries[1018] = lookupStrings[405];
        entries[1019] = ThemeDefaults.accentColor();
        entries[1020] = lookupStrings[1188];
        entries[1021] = new ImageIcon(IconSet.class.getResource(lookupStrings[1096]));
        entries[1022] = lookupStrings[400];
        entries[1023] = new ImageIcon(IconSet.class.getResource(lookupStrings[752]));
        entries[1024] = lookupStrings[1058];
        entries[1025] = new ImageIcon(IconSet.class.getResource(lookupStrings[675]));
        entries[1026] = lookupStrings[149];
        entries[1027] = new ImageIcon(IconSet.class.getResource(lookupStrings[1296]));
        entries[1028] = lookupStrings[1116];
        entries[1029] = new ImageIcon(IconSet.class.getResource(lookupStrings[1363]));
        entries[1030] = lookupStrings[441];
        entries[1031] = new ImageIcon(IconSet.class.getResource(lookupStrings[278]));
        entries[1032] = lookupStrings[1279];
        entries[1033] = new ImageIcon(IconSet.class.getResource(lookupStrings[692]));
        entries[1034] = lookupStrings[1290];
        entries[1035] = new ImageIcon(IconSet.class.getResource(lookupStrings[1056]));
        entries[1036] = lookupStrings[254];
        entries[1037] = new ImageIcon(IconSet.class.getResource(lookupStrings[1250]));
        entries[1038] = lookupStrings[171];
        entries[1039] = new ImageIcon(IconSet.class.getResource(lookupStrings[232]));
        entries[1040] = lookupStrings[348];
        entries[1041] = new ImageIcon(IconSet.class.getResource(lookupStrings[1030]));
        entries[1042] = lookupStrings[1262];
        entries[1043] = new ImageIcon(IconSet.class.getResource(lookupStrings[970]));
        entries[1044] = lookupStrings[1029];
        entries[1045] = Color.decode(lookupStrings[1074]);
        entries[1046] = lookupStrings[227];
        entries[1047] = Color.decode(lookupStrings[317]);
        entries[1048] = lookupStrings[1228];
        entries[1049] = Color.decode(lookupStrings[614]);
        entries[1050] = lookupStrings[656];
        entries[1051] = ColorUtil.withAlpha(Color.decode(lookupStrings[642]), 160);
        entries[1052] = lookupStrings[398];
        entries[1053] = Color.decode(lookupStrings[924]);
        entries[1054] = lookupStrings[1357];
        entries[1055] = ThemeDefaults.labelFont;
        entries[1056] = lookupStrings[1356];
        entries[1057] = new Color[]{Color.decode(lookupStrings[288]), Color.decode(lookupStrings[207])};
        entries[1058] = lookupStrings[880];
        entries[1059] = new Color[]{Color.decode(lookupStrings[827]), Color.decode(lookupStrings[1405])};
        entries[1060] = lookupStrings[1309];
        entries[1061] = new Color[]{ColorUtil.parseColor(lookupStrings[666]), ColorUtil.parseColor(lookupStrings[589])};
        entries[1062] = lookupStrings[590];
        entries[1063] = new Color[]{ColorUtil.parseColor(lookupStrings[1219]), ColorUtil.parseColor(lookupStrings[620])};
        entries[1064] = lookupStrings[1183];
        entries[1065] = ThemeDefaults.selectionBackground;
        entries[1066] = lookupStrings[1186];
        entries[1067] = ThemeDefaults.foreground;
        entries[1068] = lookupStrings[380];
        entries[1069] = ThemeDefaults.accent;
        entries[1070] = lookupStrings[1050];
        entries[1071] = new Color[]{new Color(0, 0, 0, 6), new Color(0, 0, 0, 17), new Color(0, 0, 0, 28)};
        entries[1072] = lookupStrings[565];
        entries[1073] = Color.decode(lookupStrings[393]);
        entries[1074] = lookupStrings[742];
        entries[1075] = ColorUtil.parseColor(lookupStrings[1092]);
        entries[1076] = lookupStrings[309];
        entries[1077] = ThemeDefaults.baseFont;
        entries[1078] = lookupStrings[240];
        entries[1079] = Boolean.TRUE;
        entries[1080] = lookupStrings[218];
        entries[1081] = new InsetsUIResource(0, 0, 0, 0);
        entries[1082] = lookupStrings[244];
        entries[1083] = getFocusColor();
        entries[1084] = lookupStrings[198];
        entries[1085] = new InsetsUIResource(4, 10, 0, 10);
        entries[1086] = lookupStrings[1275];
        entries[1087] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1093]));
        entries[1088] = lookupStrings[916];
        entries[1089] = new InsetsUIResource(1, 10, 1, 9);
        entries[1090] = lookupStrings[885];
        entries[1091] = new InsetsUIResource(1, 1, 0, 1);
        entries[1092] = lookupStrings[857];
        entries[1093] = new InsetsUIResource(3, 0, 3, 0);
        entries[1094] = lookupStrings[450];
        entries[1095] = new InsetsUIResource(3, 0, 0, 4);
        entries[1096] = lookupStrings[308];
        // A LazyValue runs createValue only on the first lookup, and UIDefaults then stores the
        // result in place of the LazyValue. The expand icon for true and the one for false are
        // built at most once each.
        entries[1097] = ThemeDefaults.labelFont;
        entries[1098] = lookupStrings[248];
        entries[1099] = new InsetsUIResource(3, 3, 5, 4);
        entries[1100] = lookupStrings[1112];
        entries[1101] = new ColorUIResource(233, 233, 233);
        entries[1102] = lookupStrings[1071];
        // Zero-sized blank icons, one per key, so these keys reserve no space.
        entries[1103] = tabFill;
        entries[1104] = lookupStrings[691];
        entries[1105] = tabHighlight;
        entries[1106] = lookupStrings[527];
        entries[1107] = ColorBorders.getTreeBorder();
        entries[1108] = lookupStrings[1272];
        entries[1109] = new UIDefaults.LazyInputMap(new Object[]{lookupStrings[714], lookupStrings[372], lookupStrings[1381],
                lookupStrings[579], lookupStrings[518], lookupStrings[290], lookupStrings[915], lookupStrings[709],
                lookupStrings[581], lookupStrings[298], lookupStrings[1390], lookupStrings[453], lookupStrings[204],
                lookupStrings[998], lookupStrings[1347], lookupStrings[1353], lookupStrings[1044], lookupStrings[277],
                lookupStrings[903], lookupStrings[759], lookupStrings[1302], lookupStrings[468], lookupStrings[253],
                lookupStrings[751], lookupStrings[637], lookupStrings[1256]});
        entries[1110] = lookupStrings[456];
        entries[1111] = new Color[]{ColorUtil.parseColor(lookupStrings[1276]), ColorUtil.parseColor(lookupStrings[1146])};
        // new Color(int) ignores the alpha byte of getRGB, so this is an opaque plain-Color copy
        // of the accent colour. Unlike the accent value itself, it is no longer a UIResource.
        entries[1112] = lookupStrings[1374];
        entries[1113] = new Color[]{ColorUtil.parseColor(lookupStrings[668]), ColorUtil.parseColor(lookupStrings[1320])};
        entries[1114] = lookupStrings[225];
        entries[1115] = new Color(0, 0, 0, 5);
        entries[1116] = lookupStrings[1144];
        entries[1117] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[550]));
        entries[1118] = lookupStrings[146];
        entries[1119] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[269]));
        entries[1120] = lookupStrings[671];
        entries[1121] = getControlInfo();
        entries[1122] = lookupStrings[804];
        entries[1123] = separatorColor;
        entries[1124] = lookupStrings[911];
        entries[1125] = Color.decode(lookupStrings[1052]);
        entries[1126] = lookupStrings[1359];
        entries[1127] = separatorColor;
        entries[1128] = lookupStrings[935];
        entries[1129] = ThemeDefaults.hoverBackground;
        entries[1130] = lookupStrings[816];
        entries[1131] = ThemeDefaults.foreground;
        entries[1132] = lookupStrings[449];
        entries[1133] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1376]));
        entries[1134] = lookupStrings[323];
        entries[1135] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1121]));
        entries[1136] = lookupStrings[483];
        entries[1137] = separatorColor;
        entries[1138] = lookupStrings[1236];
        entries[1139] = separatorColor;
        entries[1140] = lookupStrings[1358];
        entries[1141] = ColorUtil.parseColor(lookupStrings[1167]);
        entries[1142] = lookupStrings[557];
        entries[1143] = new ColorUIResource(ColorUtil.withAlpha(Color.decode(lookupStrings[1372]), 180));
        entries[1144] = lookupStrings[1028];
        entries[1145] = Color.decode(lookupStrings[972]);
        entries[1146] = lookupStrings[1229];
        entries[1147] = new ColorUIResource(230, 230, 230);
        entries[1148] = lookupStrings[644];
        entries[1149] = new ColorUIResource(Color.decode(lookupStrings[302]));
        // Eight strings, so four keystroke-to-action bindings.
        entries[1150] = lookupStrings[1264];
        entries[1151] = separatorColor;
        entries[1152] = lookupStrings[791];
        entries[1153] = getCurrentTheme().getControlInfo();
        // Each image is padded into an 18 × 18 box. The 16 × 16 variant at entries[1363] uses the
        // same constructor.
        entries[1154] = lookupStrings[1142];
        entries[1155] = new Color(0, 0, 0, 13);
        entries[1156] = lookupStrings[706];
        entries[1157] = outlineBorder;
        entries[1158] = lookupStrings[823];
        entries[1159] = outlineBorder;
        entries[1160] = lookupStrings[1342];
        entries[1161] = getCurrentTheme().getControlInfo();
        entries[1162] = lookupStrings[1031];
        entries[1163] = ThemeDefaults.background;
        entries[1164] = lookupStrings[860];
        entries[1165] = ThemeDefaults.labelFont;
        // LookAndFeel.makeIcon returns a LazyValue that loads the image on first lookup and gives
        // null if the resource is missing. getClass() is the runtime class, so a subclass in
        // another package resolves these paths against its own package.
        entries[1166] = lookupStrings[1304];
        entries[1167] = white;
        entries[1168] = lookupStrings[879];
        entries[1169] = ThemeDefaults.accentColor();
        entries[1170] = lookupStrings[1345];
        entries[1171] = ThemeDefaults.accentColor();
        entries[1172] = lookupStrings[980];
        entries[1173] = new ColorUIResource(238, 238, 238);
        entries[1174] = lookupStrings[1166];
        entries[1175] = new ColorUIResource(230, 230, 230);
        entries[1176] = lookupStrings[1209];
        entries[1177] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1119]));
        entries[1178] = lookupStrings[884];
        entries[1179] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[258]));
        entries[1180] = lookupStrings[1034];
        entries[1181] = Color.decode(lookupStrings[1160]);
        entries[1182] = lookupStrings[365];
        entries[1183] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1192]));
        entries[1184] = lookupStrings[612];
        entries[1185] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[784]));
        entries[1186] = lookupStrings[997];
        entries[1187] = ThemeDefaults.tooltipFont;
        // Each state icon is built from four resource names taken from the lookup table.
        entries[1188] = lookupStrings[1191];
        entries[1189] = new BorderUIResource(new EmptyBorder(0, 0, 0, 13));
        entries[1190] = lookupStrings[1245];
        entries[1191] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1400]));
        entries[1192] = lookupStrings[379];
        entries[1193] = ThemeDefaults.shadowColor;
        entries[1194] = lookupStrings[566];
        entries[1195] = ThemeDefaults.background;
        entries[1196] = lookupStrings[781];
        entries[1197] = new com.nokia.laf.painters.GradientPainter.Reversed(painterColors);
        entries[1198] = lookupStrings[369];
        entries[1199] = new BorderUIResource.CompoundBorderUIResource(new com.nokia.laf.borders.SelectableBorder(),
                new BasicBorders.MarginBorder());
        entries[1200] = lookupStrings[1100];
        entries[1201] = Color.decode(lookupStrings[703]);
        entries[1202] = lookupStrings[721];
        entries[1203] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[251]));
        entries[1204] = lookupStrings[197];
        entries[1205] = new ColorUIResource(Color.decode(lookupStrings[242]));
        entries[1206] = lookupStrings[699];
        entries[1207] = Color.decode(lookupStrings[650]);
        entries[1208] = lookupStrings[1016];
        entries[1209] = new ColorUIResource(Color.decode(lookupStrings[523]));
        entries[1210] = lookupStrings[743];
        entries[1211] = new ColorUIResource(Color.decode(lookupStrings[482]));
        entries[1212] = lookupStrings[1394];
        entries[1213] = ColorBorders.getToolTipBorder();
        entries[1214] = lookupStrings[383];
        entries[1215] = ThemeDefaults.defaultFont;
        entries[1216] = lookupStrings[588];
        entries[1217] = ThemeDefaults.labelFont;
        entries[1218] = lookupStrings[986];
        entries[1219] = new Color[]{ColorUtil.parseColor(lookupStrings[949]), ColorUtil.parseColor(lookupStrings[1101])};
        entries[1220] = lookupStrings[934];
        entries[1221] = ThemeDefaults.hoverBackground;
        entries[1222] = lookupStrings[959];
        entries[1223] = ThemeDefaults.background;
        entries[1224] = lookupStrings[707];
        entries[1225] = getBlack();
        entries[1226] = lookupStrings[1088];
        entries[1227] = ThemeDefaults.shadowColor;
        entries[1228] = lookupStrings[738];
        entries[1229] = new com.nokia.laf.borders.PanelBorder();
        entries[1230] = lookupStrings[1240];
        entries[1231] = outlineBorder;
        entries[1232] = lookupStrings[679];
        entries[1233] = ThemeDefaults.background;
        entries[1234] = lookupStrings[1224];
        entries[1235] = ThemeDefaults.boldFont;
        entries[1236] = lookupStrings[631];
        entries[1237] = ThemeDefaults.background;
        entries[1238] = lookupStrings[484];
        entries[1239] = new com.nokia.laf.borders.FrameBorder();
        entries[1240] = lookupStrings[199];
        entries[1241] = ColorBorders.getInternalFrameBorder();
        entries[1242] = lookupStrings[368];
        entries[1243] = new com.nokia.laf.painters.shaded.ShadedPainter(painterColors);
        entries[1244] = lookupStrings[327];
        entries[1245] = getFocusColor();
        entries[1246] = lookupStrings[757];
        entries[1247] = ThemeDefaults.labelFont;
        entries[1248] = lookupStrings[213];
        // A separate matte border instance per key: 16 pixels on the top, left and right and none
        // at the bottom, in matteColor.
        entries[1249] = com.nokia.widgets.util.Images.load(lookupStrings[138]);
        entries[1250] = lookupStrings[286];
        // One SectionBorder instance shared by seven keys.
        entries[1251] = new com.nokia.laf.painters.shaded.ShadedPainter(painterColors);
        entries[1252] = lookupStrings[442];
        entries[1253] = new com.nokia.laf.painters.shaded.ShadedPainter(painterColors);
        entries[1254] = lookupStrings[732];
        entries[1255] = translucentBlueGradient;
        entries[1256] = lookupStrings[777];
        entries[1257] = faintShadow;
        entries[1258] = lookupStrings[683];
        entries[1259] = new Color[]{new Color(0, 0, 0, 5), new Color(0, 0, 0, 9), new Color(0, 0, 0, 18)};
        entries[1260] = lookupStrings[882];
        entries[1261] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[945]));
        entries[1262] = lookupStrings[443];
        entries[1263] = Color.decode(lookupStrings[607]);
        entries[1264] = lookupStrings[583];
        entries[1265] = Color.decode(lookupStrings[403]);
        entries[1266] = lookupStrings[279];
        // Ten black steps rising from alpha 3 to 86, about 1 to 34 percent opaque.
        entries[1267] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1255]));
        entries[1268] = lookupStrings[616];
        entries[1269] = Color.decode(lookupStrings[1003]);
        entries[1270] = lookupStrings[636];
        entries[1271] = 7;
        entries[1272] = lookupStrings[999];
        entries[1273] = false;
        entries[1274] = lookupStrings[292];
        // Both stops are the same colour, so a gradient drawn from this array comes out flat.
        entries[1275] = separatorColor;
        entries[1276] = lookupStrings[830];
        entries[1277] = 4;
        entries[1278] = lookupStrings[344];
        entries[1279] = 25;
        entries[1280] = lookupStrings[206];
        entries[1281] = 19;
        entries[1282] = lookupStrings[421];
        // The same array object whose first stop was copied for the key at entries[596].
        entries[1283] = new BorderUIResource.LineBorderUIResource(new Color(141, 174, 245));
        entries[1284] = lookupStrings[806];
        entries[1285] = new UIDefaults.LazyValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return IconSet.getExpandIcon(true);
            }
        };
        entries[1286] = lookupStrings[485];
        entries[1287] = new UIDefaults.LazyValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return IconSet.getExpandIcon(false);
            }
        };
        entries[1288] = lookupStrings[568];
        entries[1289] = new UIDefaults.LazyValue() {
            @Override
            public Object createValue(UIDefaults defaults) {
                return IconSet.getHandleIcon();
            }
        };
        entries[1290] = lookupStrings[952];
        entries[1291] = new IconUIResource(new com.nokia.widgets.icons.EmptyIcon(0, 0));
        // Three stops mixing ColorUtil parsing with Color.decode. The third stop therefore throws
        // if its string is not a plain number.
        entries[1292] = lookupStrings[448];
        entries[1293] = new IconUIResource(new com.nokia.widgets.icons.EmptyIcon(0, 0));
        entries[1294] = lookupStrings[452];
        entries[1295] = getBlack();
        entries[1296] = lookupStrings[1366];
        entries[1297] = false;
        entries[1298] = lookupStrings[436];
        entries[1299] = new ColorUIResource(198, 216, 252);
        entries[1300] = lookupStrings[1185];
        entries[1301] = new ColorUIResource(198, 216, 252);
        entries[1302] = lookupStrings[540];
        entries[1303] = new InsetsUIResource(0, 2, 0, 0);
        entries[1304] = lookupStrings[890];
        entries[1305] = new Color(ThemeDefaults.accentColor().getRGB());
        entries[1306] = lookupStrings[1182];
        entries[1307] = new Color(ThemeDefaults.accentColor().getRGB());
        entries[1308] = lookupStrings[975];
        entries[1309] = white;
        entries[1310] = lookupStrings[585];
        entries[1311] = ThemeDefaults.accentColor();
        entries[1312] = lookupStrings[575];
        entries[1313] = new BorderUIResource(BorderFactory.createEmptyBorder(1, 6, 0, 4));
        entries[1314] = lookupStrings[195];
        entries[1315] = ColorUtil.parseColor(lookupStrings[451]);
        entries[1316] = lookupStrings[186];
        entries[1317] = ColorUtil.parseColor(lookupStrings[1267]);
        entries[1318] = lookupStrings[1362];
        entries[1319] = ColorBorders.getDialogBorder();
        entries[1320] = lookupStrings[1198];
        entries[1321] = new com.nokia.laf.borders.HeaderBorder();
        entries[1322] = lookupStrings[166];
        entries[1323] = new com.nokia.laf.borders.HeaderBorder();
        entries[1324] = lookupStrings[179];
        entries[1325] = listRendererValue;
        entries[1326] = lookupStrings[1129];
        entries[1327] = new com.nokia.laf.painters.GradientPainter.Reversed(painterColors);
        entries[1328] = lookupStrings[1033];
        entries[1329] = white;
        entries[1330] = lookupStrings[1217];
        entries[1331] = new BorderUIResource(BorderFactory.createEmptyBorder());
        entries[1332] = lookupStrings[1222];
        entries[1333] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[461]));
        entries[1334] = lookupStrings[423];
        entries[1335] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[1329]));
        entries[1336] = lookupStrings[1195];
        entries[1337] = ColorUtil.parseColor(lookupStrings[1287]);
        entries[1338] = lookupStrings[877];
        entries[1339] = Color.decode(lookupStrings[1127]);
        entries[1340] = lookupStrings[1289];
        entries[1341] = 83;
        entries[1342] = lookupStrings[272];
        entries[1343] = new UIDefaults.LazyInputMap(new Object[]{lookupStrings[189], lookupStrings[1239], lookupStrings[1010],
                lookupStrings[1075], lookupStrings[215], lookupStrings[785], lookupStrings[1315], lookupStrings[386]});
        entries[1344] = lookupStrings[256];
        entries[1345] = 79;
        entries[1346] = lookupStrings[1073];
        entries[1347] = new com.nokia.widgets.icons.PaddedIcon(18, 18, ColorUtil.loadImage(lookupStrings[542]), 0);
        entries[1348] = lookupStrings[293];
        entries[1349] = new com.nokia.widgets.icons.PaddedIcon(18, 18, ColorUtil.loadImage(lookupStrings[597]), 0);
        entries[1350] = lookupStrings[900];
        entries[1351] = new com.nokia.widgets.icons.PaddedIcon(18, 18, com.nokia.widgets.icons.StockIcons.questionIcon(), 0);
        entries[1352] = lookupStrings[812];
        entries[1353] = new com.nokia.widgets.icons.PaddedIcon(18, 18, ColorUtil.loadImage(lookupStrings[684]), 0);
        entries[1354] = lookupStrings[226];
        entries[1355] = new com.nokia.widgets.icons.PaddedIcon(18, 18, ColorUtil.loadImage(lookupStrings[1318]), 0);
        entries[1356] = lookupStrings[1103];
        entries[1357] = new IconUIResource(com.nokia.widgets.icons.StockIcons.clearIcon());
        entries[1358] = lookupStrings[571];
        entries[1359] = makeIcon(getClass(), lookupStrings[1254]);
        entries[1360] = lookupStrings[760];
        entries[1361] = makeIcon(getClass(), lookupStrings[718]);
        entries[1362] = lookupStrings[1125];
        entries[1363] = new com.nokia.widgets.icons.PaddedIcon(16, 16, ColorUtil.loadImage(lookupStrings[923]), 0);
        entries[1364] = lookupStrings[643];
        entries[1365] = makeIcon(getClass(), lookupStrings[155]);
        entries[1366] = lookupStrings[1067];
        entries[1367] = new Color(0, 0, 0, 3);
        entries[1368] = lookupStrings[517];
        entries[1369] = buttonBorder;
        entries[1370] = lookupStrings[895];
        entries[1371] = new InsetsUIResource(6, 6, 5, 6);
        entries[1372] = lookupStrings[1194];
        entries[1373] = new InsetsUIResource(1, 6, 2, 6);
        entries[1374] = lookupStrings[1337];
        entries[1375] = ThemeDefaults.pressedBackground;
        entries[1376] = lookupStrings[897];
        entries[1377] = ThemeDefaults.foreground;
        entries[1378] = lookupStrings[946];
        entries[1379] = highlightResource;
        entries[1380] = lookupStrings[888];
        entries[1381] = IconSet.createStateIcon(lookupStrings[481], lookupStrings[658], lookupStrings[289], lookupStrings[731]);
        entries[1382] = lookupStrings[1203];
        entries[1383] = IconSet.createStateIcon(lookupStrings[1024], lookupStrings[1104], lookupStrings[284], lookupStrings[1261]);
        entries[1384] = lookupStrings[696];
        entries[1385] = IconSet.createStateIcon(lookupStrings[657], lookupStrings[810], lookupStrings[395], lookupStrings[148]);
        entries[1386] = lookupStrings[1266];
        entries[1387] = IconSet.createStateIcon(lookupStrings[1197], lookupStrings[1102], lookupStrings[1208], lookupStrings[475]);
        entries[1388] = lookupStrings[995];
        entries[1389] = new ColorUIResource(213, 213, 218);
        entries[1390] = lookupStrings[1097];
        entries[1391] = ThemeDefaults.disabledTextColor();
        entries[1392] = lookupStrings[1271];
        entries[1393] = Boolean.FALSE;
        entries[1394] = lookupStrings[1082];
        entries[1395] = 160;
        entries[1396] = lookupStrings[489];
        entries[1397] = lavenderGradient;
        entries[1398] = lookupStrings[529];
        entries[1399] = grayWhiteGradient;
        entries[1400] = lookupStrings[782];
        entries[1401] = ColorBorders.getOptionPaneBorder();
        entries[1402] = lookupStrings[1335];
        entries[1403] = ThemeDefaults.iconColor;
        entries[1404] = lookupStrings[1011];
        entries[1405] = Boolean.FALSE;
        entries[1406] = lookupStrings[686];
        entries[1407] = Boolean.FALSE;
        entries[1408] = lookupStrings[833];
        entries[1409] = Boolean.FALSE;
        entries[1410] = lookupStrings[231];
        entries[1411] = Boolean.FALSE;
        entries[1412] = lookupStrings[596];
        entries[1413] = new com.nokia.widgets.icons.SpinnerIcon();
        entries[1414] = lookupStrings[402];
        entries[1415] = makeIcon(getClass(), lookupStrings[1216]);
        entries[1416] = lookupStrings[713];
        entries[1417] = makeIcon(getClass(), lookupStrings[638]);
        entries[1418] = lookupStrings[492];
        entries[1419] = makeIcon(getClass(), lookupStrings[466]);
        entries[1420] = lookupStrings[896];
        entries[1421] = ThemeDefaults.iconColor;
        entries[1422] = lookupStrings[1036];
        entries[1423] = ThemeDefaults.iconColor;
        entries[1424] = lookupStrings[867];
        entries[1425] = new Color[]{ColorUtil.parseColor(lookupStrings[1002]), ColorUtil.parseColor(lookupStrings[1288])};
        entries[1426] = lookupStrings[282];
        entries[1427] = shades;
        entries[1428] = lookupStrings[181];
        entries[1429] = ThemeDefaults.labelFont;
        entries[1430] = lookupStrings[391];
        entries[1431] = new Color[]{ColorUtil.parseColor(lookupStrings[498]), ColorUtil.parseColor(lookupStrings[826])};
        entries[1432] = lookupStrings[919];
        entries[1433] = new Color[]{ColorUtil.parseColor(lookupStrings[1085]), ColorUtil.parseColor(lookupStrings[1351])};
        entries[1434] = lookupStrings[931];
        entries[1435] = new Color[]{ColorUtil.parseColor(lookupStrings[1043]), ColorUtil.parseColor(lookupStrings[182])};
        entries[1436] = lookupStrings[822];
        entries[1437] = Color.decode(lookupStrings[794]);
        entries[1438] = lookupStrings[856];
        entries[1439] = new Color[]{Color.decode(lookupStrings[230]), Color.decode(lookupStrings[163]), Color.decode(lookupStrings[773])};
        entries[1440] = lookupStrings[497];
        entries[1441] = getCurrentTheme().getControlTextFont().deriveFont(14.0F);
        entries[1442] = lookupStrings[591];
        entries[1443] = new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor);
        entries[1444] = lookupStrings[543];
        entries[1445] = sectionBorder;
        entries[1446] = lookupStrings[670];
        entries[1447] = sectionBorder;
        entries[1448] = lookupStrings[796];
        entries[1449] = sectionBorder;
        entries[1450] = lookupStrings[913];
        entries[1451] = sectionBorder;
        entries[1452] = lookupStrings[250];
        entries[1453] = sectionBorder;
        entries[1454] = lookupStrings[1149];
        entries[1455] = sectionBorder;
        entries[1456] = lookupStrings[170];
        entries[1457] = sectionBorder;
        entries[1458] = lookupStrings[858];
        entries[1459] = new BorderUIResource.MatteBorderUIResource(16, 16, 0, 16, matteColor);
        entries[1460] = lookupStrings[811];
        entries[1461] = new Color[]{new Color(0, 0, 0, 3), new Color(0, 0, 0, 8), new Color(0, 0, 0, 15),
                new Color(0, 0, 0, 24), new Color(0, 0, 0, 34), new Color(0, 0, 0, 42), new Color(0, 0, 0, 52),
                new Color(0, 0, 0, 62), new Color(0, 0, 0, 74), new Color(0, 0, 0, 86)};
        entries[1462] = lookupStrings[674];
        entries[1463] = new Color[]{ColorUtil.parseColor(lookupStrings[169]), ColorUtil.parseColor(lookupStrings[261])};
        entries[1464] = lookupStrings[601];
        entries[1465] = new Color[]{ColorUtil.parseColor(lookupStrings[840]), ColorUtil.parseColor(lookupStrings[194])};
        entries[1466] = lookupStrings[853];
        entries[1467] = new Color[]{ColorUtil.parseColor(lookupStrings[259]), ColorUtil.parseColor(lookupStrings[954])};
        entries[1468] = lookupStrings[976];
        entries[1469] = new Color[]{new Color(216, 140, 125), new Color(216, 140, 125)};
        entries[1470] = lookupStrings[467];
        entries[1471] = new Color[]{ColorUtil.parseColor(lookupStrings[160]), ColorUtil.parseColor(lookupStrings[725])};
        entries[1472] = lookupStrings[522];
        entries[1473] = new Color[]{ColorUtil.parseColor(lookupStrings[1206]), ColorUtil.parseColor(lookupStrings[611])};
        entries[1474] = lookupStrings[930];
        entries[1475] = new ColorUIResource(ColorUtil.parseColor(lookupStrings[981]));
        entries[1476] = lookupStrings[789];
        entries[1477] = statusGradient;
        entries[1478] = lookupStrings[268];
        entries[1479] = Boolean.TRUE;
        entries[1480] = lookupStrings[576];
        entries[1481] = Boolean.TRUE;
        entries[1482] = lookupStrings[514];
        entries[1483] = Color.decode(lookupStrings[828]);
        entries[1484] = lookupStrings[496];
        entries[1485] = Color.decode(lookupStrings[1176]);
        entries[1486] = lookupStrings[892];
        entries[1487] = new Color[]{Color.decode(lookupStrings[1231]), Color.decode(lookupStrings[627])};
        entries[1488] = lookupStrings[188];
        entries[1489] = new Color[]{Color.decode(lookupStrings[431]), Color.decode(lookupStrings[1230])};
        entries[1490] = lookupStrings[990];
        entries[1491] = 22;
        entries[1492] = lookupStrings[1046];
        entries[1493] = 5;
        entries[1494] = lookupStrings[211];
        entries[1496] = lookupStrings[850];
        entries[1497] = Color.decode(lookupStrings[326]);
        entries[1498] = lookupStrings[487];
        entries[1499] = Color.decode(lookupStrings[1336]);
        entries[1500] = lookupStrings[312];
        entries[1501] = new Color[]{ColorUtil.parseColor(lookupStrings[504]), ColorUtil.parseColor(lookupStrings[1107]), Color.decode(lookupStrings[984])};
        entries[1502] = lookupStrings[1389];
        entries[1503] = new Color[]{ColorUtil.parseColor(lookupStrings[955]), ColorUtil.parseColor(lookupStrings[479]), Color.decode(lookupStrings[376])};
        entries[1504] = lookupStrings[648];
        // 98 strings, so 49 keystroke-to-action bindings, built into an InputMap on first lookup.
        entries[1505] = new UIDefaults.LazyInputMap(new Object[]{lookupStrings[906], lookupStrings[234], lookupStrings[1225],
                lookupStrings[1246], lookupStrings[238], lookupStrings[889], lookupStrings[413], lookupStrings[239],
                lookupStrings[533], lookupStrings[552], lookupStrings[209], lookupStrings[1213], lookupStrings[526],
                lookupStrings[1364], lookupStrings[1383], lookupStrings[1260], lookupStrings[488], lookupStrings[776],
                lookupStrings[547], lookupStrings[1252], lookupStrings[1283], lookupStrings[799], lookupStrings[1004],
                lookupStrings[1042], lookupStrings[356], lookupStrings[378], lookupStrings[252], lookupStrings[983],
                lookupStrings[300], lookupStrings[339], lookupStrings[202], lookupStrings[1338], lookupStrings[894],
                lookupStrings[676], lookupStrings[605], lookupStrings[1235], lookupStrings[690], lookupStrings[600],
                lookupStrings[1344], lookupStrings[1039], lookupStrings[1109], lookupStrings[299], lookupStrings[1132],
                lookupStrings[561], lookupStrings[1162], lookupStrings[464], lookupStrings[474], lookupStrings[438],
                lookupStrings[495], lookupStrings[406], lookupStrings[988], lookupStrings[371], lookupStrings[330],
                lookupStrings[1300], lookupStrings[1382], lookupStrings[942], lookupStrings[429], lookupStrings[367],
                lookupStrings[1371], lookupStrings[508], lookupStrings[572], lookupStrings[1115], lookupStrings[433],
                lookupStrings[1172], lookupStrings[1091], lookupStrings[582], lookupStrings[1237], lookupStrings[1165],
                lookupStrings[1123], lookupStrings[687], lookupStrings[766], lookupStrings[223], lookupStrings[846],
                lookupStrings[513], lookupStrings[825], lookupStrings[465], lookupStrings[1369], lookupStrings[901],
                lookupStrings[1098], lookupStrings[971], lookupStrings[143], lookupStrings[544], lookupStrings[610],
                lookupStrings[459], lookupStrings[521], lookupStrings[1292], lookupStrings[152], lookupStrings[291],
                lookupStrings[1327], lookupStrings[750], lookupStrings[701], lookupStrings[470], lookupStrings[734],
                lookupStrings[1135], lookupStrings[249], lookupStrings[478], lookupStrings[1322], lookupStrings[164]});
        // Writes every pair in one pass and fires a single property change event for the whole
        // table, not one per key.
        defaults.putDefaults(entries);
        // Runs only after putDefaults has returned, so an exception anywhere above leaves the
        // counter unchanged. Each call with a nonzero mode on entry adds exactly one.
        if (mode != 0) {
            int counter = com.nokia.widgets.WidgetState.modeCounter;
            counter++;
            com.nokia.widgets.WidgetState.modeCounter = counter;
        }
    }
}
