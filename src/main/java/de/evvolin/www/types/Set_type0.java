package de.evvolin.www.types;

import java.util.stream.DoubleStream;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * Set_type0 bean class: one data set, a list of data doubles.
 */
public class Set_type0 {

	protected double[] localData = new double[0];

	public double[] getData() {
		return localData;
	}

	public void setData(double[] param) {
		localData = param;
	}

	public static class Factory {

		public static Set_type0 parse(XMLStreamReader reader) throws Exception {
			while (!reader.isStartElement()) {
				reader.next();
			}
			String xsiType = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");
			if (xsiType != null && !"Set_type0".equals(xsiType.substring(xsiType.indexOf(':') + 1))) {
				String prefix = xsiType.indexOf(':') < 0 ? "" : xsiType.substring(0, xsiType.indexOf(':'));
				return (Set_type0) ExtensionMapper.getTypeObject(reader.getNamespaceURI(prefix),
						xsiType.substring(xsiType.indexOf(':') + 1), reader);
			}
			DoubleStream.Builder data = DoubleStream.builder();
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				if (!"data".equals(reader.getLocalName())) {
					throw new ADBException("Unexpected subelement " + reader.getName());
				}
				data.add(ConverterUtil.convertToDouble(reader.getElementText()));
			}
			Set_type0 object = new Set_type0();
			object.setData(data.build().toArray());
			return object;
		}
	}
}
