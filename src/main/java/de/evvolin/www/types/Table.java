package de.evvolin.www.types;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

/**
 * Table bean class: the request element of getDiagramData, of schema type DataSets.
 */
public class Table extends DataSets {

	public static final QName MY_QNAME = new QName(NAMESPACE, "Table", "ns1");

	public static class Factory {

		public static Table parse(XMLStreamReader reader) throws Exception {
			// The cast holds because the given Table is returned, unless xsi:type names another
			// type.
			return (Table) DataSets.Factory.parse(reader, new Table());
		}
	}
}
