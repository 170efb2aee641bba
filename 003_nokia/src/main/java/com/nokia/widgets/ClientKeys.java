package com.nokia.widgets;

/**
 * Client property keys and values shared by the widgets and the look and feel. The keys are plain names; the panel
 * types and alignment markers are Integer values compared with equals.
 */
public final class ClientKeys {

	/** Marks an alignment or a panel type as not set. */
	public static final Integer UNSET = Integer.valueOf(-1);

	/** Panel types, stored under PANEL_TYPE_KEY by BaseWidget.setPanelType. */
	public static final Integer PANEL_NORMAL = Integer.valueOf(0);
	public static final Integer PANEL_LIGHT = Integer.valueOf(1);
	public static final Integer PANEL_DISABLED = Integer.valueOf(2);
	public static final Integer PANEL_STATE = Integer.valueOf(3);
	public static final Integer BUTTON_BAR = Integer.valueOf(4);
	public static final Integer BAR_PANEL_TYPE = Integer.valueOf(5);

	/** Background given by the component's theme rather than by the look and feel. */
	public static final Integer ThemeKeys = Integer.valueOf(6);

	/** A label whose text is painted as if it were HTML. */
	public static final Integer FAKE_HTML = Integer.valueOf(7);

	/** An empty date or value. */
	public static final Integer NULL_VALUE = Integer.valueOf(8);

	public static final String PANEL_TYPE_KEY = "panelType";
	public static final String SIZE_VARIANT = "JComponent.sizeVariant";
	public static final String READ_ONLY = "readOnly";
	public static final String VALUE_COMPARATOR = "valueComparator";
	public static final String STYLE = "style";
	public static final String UPPER_EDGE = "upperEdge";
	public static final String LOWER_EDGE = "lowerEdge";
	public static final String LEADING_EDGE = "leadingEdge";
	public static final String TRAILING_EDGE = "trailingEdge";
	public static final String CURVED_SHEET = "curvedSheet";
	public static final String SHEET_OUTLINE = "sheetOutline";
	public static final String FOCUS_EXCLUDED = "focusExcluded";
	public static final String ROUND = "round";
	public static final String ROUND_CORNERS = "roundCorners";
	public static final String ALTERNATE = "alternate";
	public static final String BORDERLESS = "borderless";
	public static final String FRAME = "frame";
	public static final String END_BUTTON = "endButton";
	public static final String TRAILING_ICON = "trailingIcon";
	public static final String POPUP_SHOWN = "popupShown";
	public static final String INACTIVE = "inactive";

	private ClientKeys() {
	}
}
