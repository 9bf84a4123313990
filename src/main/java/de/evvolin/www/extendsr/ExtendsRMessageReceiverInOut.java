/*
 * Handles in-out SOAP requests for the service by dispatching them to the skeleton.
 * invokeBusinessLogic reads the operation chosen by the dispatch phase, turns its local name into
 * a Java identifier and picks getDiagramData or getDiagramCSV. It parses the request body's first
 * element into a Table or CSVFile with fromOM, calls the skeleton, and wraps the returned Diagram
 * in a fresh envelope with toEnvelope. That envelope is then set on the outgoing context. Any
 * exception raised on the way is rethrown as an AxisFault.
 */
package de.evvolin.www.extendsr;

import de.evvolin.www.types.CSVFile;
import de.evvolin.www.types.Diagram;
import de.evvolin.www.types.Table;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.receivers.AbstractInOutMessageReceiver;
import org.apache.axis2.util.JavaUtils;

/**
 *  ExtendsRMessageReceiverInOut message receiver
 */

public class ExtendsRMessageReceiverInOut extends
		AbstractInOutMessageReceiver {

	public void invokeBusinessLogic(MessageContext msgContext,
			MessageContext newMsgContext) throws AxisFault {

		try {

			// The implementation object must be an ExtendsRSkeleton; a failed cast is caught below
			// and becomes a fault.
			ExtendsRSkeleton skel = (ExtendsRSkeleton) getTheImplementationObject(msgContext);
			// Out Envelop
			SOAPEnvelope envelope = null;
			// Find the axisOperation that has been set by the Dispatch phase.
			AxisOperation op = msgContext.getOperationContext()
					.getAxisOperation();
			if (op == null) {
				throw new AxisFault(
						"Operation is not located, if this is doclit style the SOAP-ACTION should specified via the SOAP Action to use the RawXMLProvider");
			}

			String methodName;
			// methodName is assigned inside the condition. If the operation has no name, or the
			// conversion yields null, no envelope is set on newMsgContext and the method returns
			// without a fault.
			if (op.getName() != null
					&& (methodName = JavaUtils.xmlNameToJavaIdentifier(op
							.getName().getLocalPart())) != null) {

				if ("getDiagramData".equals(methodName)) {

					// Only the body's first element is read. The envelope namespaces are collected
					// and passed, but fromOM does not use them.
					Table wrappedParam = (Table) fromOM(msgContext
							.getEnvelope().getBody()
							.getFirstElement(), Table.class,
							getEnvelopeNamespaces(msgContext.getEnvelope()));

					Diagram diagram = skel.getDiagramData(wrappedParam);

					// optimizeContent is passed as false, and toEnvelope does not read it.
					envelope = toEnvelope(getSOAPFactory(msgContext),
							diagram, false);
				} else

				if ("getDiagramCSV".equals(methodName)) {

					CSVFile wrappedParam = (CSVFile) fromOM(msgContext
							.getEnvelope().getBody()
							.getFirstElement(), CSVFile.class,
							getEnvelopeNamespaces(msgContext.getEnvelope()));

					Diagram diagram = skel.getDiagramCSV(wrappedParam);

					envelope = toEnvelope(getSOAPFactory(msgContext),
							diagram, false);
				} else

				{
					// An operation name other than the two handled ones lands here, and the catch
					// turns it into an AxisFault.
					throw new RuntimeException("method not found");
				}

				newMsgContext.setEnvelope(envelope);
			}
		} catch (Exception e) {
			// Every exception from the dispatch ends up here, including the AxisFault for a
			// missing operation and parse failures from fromOM.
			throw AxisFault.makeFault(e);
		}
	}

	private OMElement toOM(Table param, boolean optimizeContent)
			throws AxisFault {

		try {
			return param.getOMElement(Table.MY_QNAME,
					OMAbstractFactory.getOMFactory());
		} catch (ADBException e) {
			throw AxisFault.makeFault(e);
		}

	}

	private OMElement toOM(Diagram param, boolean optimizeContent)
			throws AxisFault {

		try {
			return param.getOMElement(Diagram.MY_QNAME,
					OMAbstractFactory.getOMFactory());
		} catch (ADBException e) {
			throw AxisFault.makeFault(e);
		}

	}

	private OMElement toOM(CSVFile param, boolean optimizeContent)
			throws AxisFault {

		try {
			return param.getOMElement(CSVFile.MY_QNAME,
					OMAbstractFactory.getOMFactory());
		} catch (ADBException e) {
			throw AxisFault.makeFault(e);
		}

	}

	private SOAPEnvelope toEnvelope(SOAPFactory factory, Diagram param,
			boolean optimizeContent) throws AxisFault {
		try {
			// The reply starts as the factory's default envelope. The Diagram element is built
			// with that same factory under Diagram.MY_QNAME and added as the body's child.
			SOAPEnvelope emptyEnvelope = factory.getDefaultEnvelope();
			emptyEnvelope.getBody().addChild(
					param.getOMElement(Diagram.MY_QNAME, factory));
			return emptyEnvelope;
		} catch (ADBException e) {
			throw AxisFault.makeFault(e);
		}
	}

	private Diagram wrapgetDiagramData() {
		Diagram wrappedElement = new Diagram();
		return wrappedElement;
	}

	private Diagram wrapgetDiagramCSV() {
		Diagram wrappedElement = new Diagram();
		return wrappedElement;
	}

	/**
	 * get the default envelope
	 */
	private SOAPEnvelope toEnvelope(SOAPFactory factory) {
		return factory.getDefaultEnvelope();
	}

	private Object fromOM(OMElement param, Class type, Map extraNamespaces)
			throws AxisFault {

		try {

			// Types are matched by class equality. A class not listed falls through and returns
			// null, and any parse error is rethrown as an AxisFault.
			if (Table.class.equals(type)) {

				return Table.Factory.parse(param.getXMLStreamReaderWithoutCaching());

			}

			if (Diagram.class.equals(type)) {

				return Diagram.Factory.parse(param.getXMLStreamReaderWithoutCaching());

			}

			if (CSVFile.class.equals(type)) {

				return CSVFile.Factory.parse(param.getXMLStreamReaderWithoutCaching());

			}

		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
		return null;
	}

	

	
	


    /**
     *  A utility method that copies the namepaces from the SOAPEnvelope
     */
    private Map getEnvelopeNamespaces(SOAPEnvelope env){
        Map returnMap = new HashMap();
        Iterator namespaceIterator = env.getAllDeclaredNamespaces();
        while (namespaceIterator.hasNext()) {
            OMNamespace ns = (OMNamespace) namespaceIterator.next();
            // Entries map prefix to URI, so a prefix declared twice keeps the URI seen last.
            returnMap.put(ns.getPrefix(),ns.getNamespaceURI());
        }
       return returnMap;
    }

    private AxisFault createAxisFault(Exception e) {
        Throwable cause = e.getCause();
        AxisFault f;
        // The cause is kept when present, so the fault carries the underlying exception, not just
        // its message.
        if (cause != null) {
            f =  new AxisFault(e.getMessage(), cause);
        } else {
            f =  new AxisFault(e.getMessage());
        }

        return f;
    }
}
