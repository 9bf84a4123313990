package de.evvolin.www.types;

import javax.xml.stream.XMLStreamReader;

/**
 * DiagramType: the enumeration of the diagrams that R draws.
 */
public enum DiagramType {

	Histogram, Boxplot, Plot, Barplot;

	public static class Factory {

		/**
		 * Refuses a value outside the enumeration with an IllegalArgumentException.
		 */
		public static DiagramType parse(XMLStreamReader reader) throws Exception {
			while (!reader.isStartElement()) {
				reader.next();
			}
			// Surrounding whitespace is allowed but case matters, so "histogram" is refused.
			return valueOf(reader.getElementText().trim());
		}
	}
}
