/*
 * Holds a CSV file's bytes and a diagram type. The nested Factory builds it from XML, and
 * getOMElement writes it back out. Factory.parse reads each child in turn: base64 data text
 * becomes a DataHandler, type goes to DiagramType.Factory.parse, and any other child name throws.
 * A missing child leaves its field null, and getOMElement then refuses to write.
 */
package de.evvolin.www.types;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.util.base64.Base64Utils;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * CSVFile bean class: the request element of getDiagramCSV, a CSV file as xsd:base64Binary and
 * the diagram type.
 */
public class CSVFile {

	public static final QName MY_QNAME = new QName(DataSets.NAMESPACE, "CSVFile", "ns1");

	protected DataHandler localData;

	protected DiagramType localType;

	public DataHandler getData() {
		return localData;
	}

	public DiagramType getType() {
		return localType;
	}

	public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
		if (localData == null || localType == null) {
			throw new ADBException("data and type cannot be null!!");
		}
		OMElement element = factory.createOMElement(parentQName);
		factory.createOMElement(new QName(DataSets.NAMESPACE, "data"), element)
				.setText(ConverterUtil.convertToString(localData));
		factory.createOMElement(new QName(DataSets.NAMESPACE, "type"), element).setText(localType.toString());
		return element;
	}

	public static class Factory {

		public static CSVFile parse(XMLStreamReader reader) throws Exception {
			// Skips the document start and anything else before the element, so parse works
			// whether or not the reader already sits on its start tag.
			while (!reader.isStartElement()) {
				reader.next();
			}
			CSVFile object = new CSVFile();
			// nextTag skips whitespace and ends the loop with END_ELEMENT at the parent's end tag;
			// each child read stops on its own end tag, so the next call lands on the next
			// sibling.
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				if ("data".equals(reader.getLocalName())) {
					// An empty file stays an empty file, where ConverterUtil would give null.
					object.localData = new DataHandler(
							new ByteArrayDataSource(Base64Utils.decode(reader.getElementText())));
				} else if ("type".equals(reader.getLocalName())) {
					// A value outside the enumeration, such as Pie, ends here with an
					// IllegalArgumentException.
					object.localType = DiagramType.Factory.parse(reader);
				} else {
					throw new ADBException("Unexpected subelement " + reader.getName());
				}
			}
			return object;
		}
	}
}
