package de.evvolin.www.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * DataSets bean class: the schema type of a Table, its data sets and the diagram type.
 */
public class DataSets {

	/**
	 * This is the one namespace of all the types here, and the test's "t" prefix is bound to it.
	 */
	public static final String NAMESPACE = "http://www.hs-lausitz.de/Types/";

	protected List<Set_type0> localSet = new ArrayList<Set_type0>();

	protected DiagramType localType;

	public Set_type0[] getSet() {
		// Returns a new array, so changing it does not change the list.
		return localSet.toArray(new Set_type0[0]);
	}

	public void addSet(Set_type0 param) {
		localSet.add(param);
	}

	public DiagramType getType() {
		return localType;
	}

	public void setType(DiagramType param) {
		localType = param;
	}

	public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
		// Only the type is required. With no sets, only the type element is written.
		if (localType == null) {
			throw new ADBException("type cannot be null!!");
		}
		OMElement element = factory.createOMElement(parentQName);
		for (Set_type0 set : localSet) {
			OMElement setElement = factory.createOMElement(new QName(NAMESPACE, "set"), element);
			for (double data : set.getData()) {
				factory.createOMElement(new QName(NAMESPACE, "data"), setElement)
						.setText(ConverterUtil.convertToString(data));
			}
		}
		factory.createOMElement(new QName(NAMESPACE, "type"), element).setText(localType.toString());
		return element;
	}

	public static class Factory {

		public static DataSets parse(XMLStreamReader reader) throws Exception {
			return parse(reader, new DataSets());
		}

		/**
		 * Reads the children of the element into the given object, which is a DataSets or a
		 * Table, and leaves the reader on the element's end.
		 */
		static DataSets parse(XMLStreamReader reader, DataSets object) throws Exception {
			// When xsi:type names another type, the mapper's object is returned instead and the
			// given object stays unread.
			Object extension = extension(reader, "DataSets");
			if (extension != null) {
				return (DataSets) extension;
			}
			// Sets keep their document order. A second type element overwrites the first.
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				if ("set".equals(reader.getLocalName())) {
					object.addSet(Set_type0.Factory.parse(reader));
				} else if ("type".equals(reader.getLocalName())) {
					object.setType(DiagramType.Factory.parse(reader));
				} else {
					throw new ADBException("Unexpected subelement " + reader.getName());
				}
			}
			return object;
		}

		/**
		 * Moves the reader to its start element. When that names another schema type by
		 * xsi:type, returns ExtensionMapper's object of that type, else null.
		 */
		static Object extension(XMLStreamReader reader, String typeName) throws Exception {
			while (!reader.isStartElement()) {
				reader.next();
			}
			String xsiType = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");
			if (xsiType == null) {
				return null;
			}
			// With no colon, colon is -1, so the whole value is the type and the prefix is empty
			// (the default namespace). "t:Table" gives prefix "t" and type "Table".
			int colon = xsiType.indexOf(':');
			String type = xsiType.substring(colon + 1);
			// Only the local name is compared, so a matching name in any namespace reads normally.
			if (typeName.equals(type)) {
				return null;
			}
			String prefix = colon < 0 ? "" : xsiType.substring(0, colon);
			return ExtensionMapper.getTypeObject(reader.getNamespaceURI(prefix), type, reader);
		}
	}
}
