package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.SystemColor;
import java.awt.Toolkit;

/**
 * Facts about the platform the widgets run on: operating system, screen, colours and rendering switches.
 */
public final class PlatformUtil {

	private static final String OS = System.getProperty("os.name", "");

	private PlatformUtil() {
	}

	public static boolean isWindows() {
		return OS.startsWith("Windows");
	}

	public static boolean isMac() {
		return OS.startsWith("Mac");
	}

	/** True when the desktop's window colour is light, so dark text is read on it. */
	public static boolean isLightBackground() {
		SystemColor c = SystemColor.window;
		return c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114 >= 128000;
	}

	/** True on screens lower than 768 pixels, where layouts use smaller gaps. */
	public static boolean isCompact() {
		return !GraphicsEnvironment.isHeadless() && Toolkit.getDefaultToolkit().getScreenSize().height < 768;
	}

	public static boolean isCompactLayout() {
		return isCompact();
	}

	/** True in the desktop's high-contrast mode, where no colour is tinted. */
	public static boolean isFocusTintDisabled() {
		return Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on"));
	}

	/** Icon effects need a screen with more than 256 colours and no high-contrast mode. */
	public static boolean isIconEffectSupported() {
		return !GraphicsEnvironment.isHeadless() && !isFocusTintDisabled()
			&& Toolkit.getDefaultToolkit().getColorModel().getPixelSize() > 8;
	}

	public static boolean isSupported() {
		return isIconEffectSupported();
	}

	/** Reflective calls are allowed unless a security manager is installed. */
	@SuppressWarnings("removal")
	public static boolean isReflectionEnabled() {
		return System.getSecurityManager() == null;
	}

	/** The desktop's text hints are used unless swing.aatext turns them off. */
	public static boolean useDesktopRenderingHints() {
		return !"false".equals(System.getProperty("swing.aatext"));
	}

	/** Text is antialiased by the platform when the JDK is told to use its settings. */
	public static boolean usesNativeTextRendering() {
		return System.getProperty("awt.useSystemAAFontSettings") != null;
	}

	/** The glass pane of decorated windows is used unless the platform composes windows itself. */
	public static boolean isGlassPaneEnabled() {
		return !isMac();
	}

	public static boolean nearlyEquals(double a, double b) {
		return nearlyEqual(a, b, 1e-9);
	}

	public static boolean nearlyEqual(double a, double b) {
		return nearlyEquals(a, b);
	}

	public static boolean nearlyEqual(double a, double b, double tolerance) {
		return Math.abs(a - b) <= tolerance;
	}
}
