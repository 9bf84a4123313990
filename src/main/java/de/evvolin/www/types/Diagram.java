/*
 * Wraps the diagram bytes as a DataHandler that getOMElement writes as the base64 text of one
 * element and Factory.parse reads back from such an element's text.
 */
package de.evvolin.www.types;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * Diagram bean class: the response element, the JPEG as xsd:base64Binary.
 */
public class Diagram {

	public static final QName MY_QNAME = new QName(DataSets.NAMESPACE, "Diagram", "ns1");

	protected DataHandler localBase64Binary;

	public void setBase64Binary(DataHandler param) {
		localBase64Binary = param;
	}

	public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
		if (localBase64Binary == null) {
			throw new ADBException("Diagram cannot be null!!");
		}
		OMElement element = factory.createOMElement(parentQName);
		// The false flag asks Axiom not to optimize the binary, so it goes inline as base64 text
		// rather than as an MTOM attachment.
		element.addChild(factory.createOMText(localBase64Binary, false));
		return element;
	}

	public static class Factory {

		public static Diagram parse(XMLStreamReader reader) throws Exception {
			while (!reader.isStartElement()) {
				reader.next();
			}
			Diagram object = new Diagram();
			// getElementText returns the whole text content and leaves the reader on the end tag.
			object.setBase64Binary(ConverterUtil.convertToBase64Binary(reader.getElementText()));
			return object;
		}
	}
}
