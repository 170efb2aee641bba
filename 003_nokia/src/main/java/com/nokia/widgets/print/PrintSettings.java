package com.nokia.widgets.print;

import java.awt.print.Printable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Destination;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;

/**
 * The settings of a print job of one document, and the printers that can print it (the print services of the
 * javax.print lookup that take a Printable). Margins are in millimetres at fixed scale and in inches when the
 * document is fitted to the page, as the print dialog shows them.
 */
public class PrintSettings {

	private static final DocFlavor FLAVOR = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

	private final Printable document;
	private final PrintService[] services;
	private final PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
	private boolean fixedScale = true;
	private double left, right, top, bottom;
	private MediaSizeName mediaSize;
	private Media mediaTray;

	public PrintSettings(Printable document) {
		this.document = document;
		services = PrintServiceLookup.lookupPrintServices(FLAVOR, null);
	}

	public String[] getPrinterNames() {
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++) {
			names[i] = services[i].getName();
		}
		return names;
	}

	/** The printer at the index of getPrinterNames, or null. */
	public PrintService getPrintService(int index) {
		return index >= 0 && index < services.length ? services[index] : null;
	}

	/** The paper sizes the printer takes. */
	public List<Media> getMediaSizes(PrintService service) {
		return media(service, MediaSizeName.class);
	}

	/** The paper trays of the printer. */
	public List<Media> getMediaTrays(PrintService service) {
		return media(service, MediaTray.class);
	}

	private static List<Media> media(PrintService service, Class<? extends Media> kind) {
		List<Media> list = new ArrayList<Media>();
		Object values = service == null ? null : service.getSupportedAttributeValues(Media.class, FLAVOR, null);
		if (values instanceof Media[]) {
			for (Media media : (Media[]) values) {
				if (kind.isInstance(media)) {
					list.add(media);
				}
			}
		}
		return list;
	}

	/**
	 * The smallest margins the printer leaves on its default paper, in millimetres: top, left, right, bottom; empty
	 * texts when the printer does not tell.
	 */
	public List<String> getMarginLabels(PrintService service) {
		Object media = service == null ? null : service.getDefaultAttributeValue(Media.class);
		MediaSize size = media instanceof MediaSizeName ? MediaSize.getMediaSizeForName((MediaSizeName) media) : null;
		Object areas = size == null ? null : service.getSupportedAttributeValues(MediaPrintableArea.class, FLAVOR, null);
		if (!(areas instanceof MediaPrintableArea[]) || ((MediaPrintableArea[]) areas).length == 0) {
			return Arrays.asList("", "", "", "");
		}
		int mm = MediaPrintableArea.MM;
		MediaPrintableArea area = ((MediaPrintableArea[]) areas)[0];
		double width = size.getX(MediaSize.MM), height = size.getY(MediaSize.MM);
		return Arrays.asList(millimetres(area.getY(mm)), millimetres(area.getX(mm)),
			millimetres(width - area.getX(mm) - area.getWidth(mm)), millimetres(height - area.getY(mm) - area.getHeight(mm)));
	}

	private static String millimetres(double value) {
		return String.format(Locale.ROOT, "%.1f mm", Math.max(0, value));
	}

	public void setCopies(int copies) {
		attributes.add(new Copies(copies));
	}

	public void setCollate(boolean collate) {
		attributes.add(collate ? SheetCollate.COLLATED : SheetCollate.UNCOLLATED);
	}

	public void setLandscape(boolean landscape) {
		attributes.add(landscape ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT);
	}

	/** Whether the margins are in millimetres (fixed scale) or in inches (fit to page). */
	public void setFixedScale(boolean fixedScale) {
		this.fixedScale = fixedScale;
	}

	public void setMargins(double left, double right, double top, double bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public void setMediaSize(MediaSizeName mediaSize) {
		this.mediaSize = mediaSize;
	}

	/** The tray to take the paper from; the tray, when set, is asked for in place of the paper size. */
	public void setMediaTray(Media mediaTray) {
		this.mediaTray = mediaTray;
	}

	public void setPageRanges(PageRanges ranges) {
		attributes.add(ranges);
	}

	/** The file to print to; null prints on the printer. */
	public void setDestination(URI destination) {
		if (destination == null) {
			attributes.remove(Destination.class);
		} else {
			attributes.add(new Destination(destination));
		}
	}

	/** Prints the document on the printer with these settings. */
	public void print(PrintService service) throws PrintException {
		if (service == null) {
			throw new PrintException("No printer is chosen");
		}
		PrintRequestAttributeSet request = new HashPrintRequestAttributeSet(attributes);
		MediaSize size = mediaSize == null ? null : MediaSize.getMediaSizeForName(mediaSize);
		if (size != null) {
			int unit = fixedScale ? MediaPrintableArea.MM : MediaPrintableArea.INCH;
			float width = size.getX(unit), height = size.getY(unit);
			float w = (float) (width - left - right), h = (float) (height - top - bottom);
			if (w > 0 && h > 0) {
				request.add(new MediaPrintableArea((float) left, (float) top, w, h, unit));
			}
			request.add(mediaSize);
		}
		if (mediaTray != null) {
			request.add(mediaTray);
		}
		service.createPrintJob().print(new SimpleDoc(document, FLAVOR, null), request);
	}
}
