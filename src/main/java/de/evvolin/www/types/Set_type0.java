/*
 * Holds one data set as a double array, which Factory.parse fills and DataSets reads when it
 * writes its set elements.
 */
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

	/**
	 * Starts as an empty array rather than null.
	 */
	protected double[] localData = new double[0];

	public double[] getData() {
		return localData;
	}

	public void setData(double[] param) {
		localData = param;
	}

	public static class Factory {

		public static Set_type0 parse(XMLStreamReader reader) throws Exception {
			// An xsi:type naming another schema type hands parsing to ExtensionMapper; otherwise
			// the reader is left on the set's start tag.
			Object extension = DataSets.Factory.extension(reader, "Set_type0");
			if (extension != null) {
				return (Set_type0) extension;
			}
			DoubleStream.Builder data = DoubleStream.builder();
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				if (!"data".equals(reader.getLocalName())) {
					throw new ADBException("Unexpected subelement " + reader.getName());
				}
				// Each data child adds one double in document order, so data 1.5, 2, 4 gives {1.5,
				// 2.0, 4.0}; a set with no children gives an empty array.
				data.add(ConverterUtil.convertToDouble(reader.getElementText()));
			}
			Set_type0 object = new Set_type0();
			object.setData(data.build().toArray());
			return object;
		}
	}
}
