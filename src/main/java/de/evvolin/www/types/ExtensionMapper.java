/*
 * Maps a namespace URI and type name to a parsed object by delegating to the matching
 * Factory.parse on the given reader. It handles three names, DataSets, Set_type0 and DiagramType,
 * all under one shared namespace.
 */
package de.evvolin.www.types;

import javax.xml.stream.XMLStreamReader;

import org.apache.axis2.databinding.ADBException;

/**
 * ExtensionMapper class
 */
@SuppressWarnings({"unchecked","unused"})
public class ExtensionMapper{

  public static java.lang.Object getTypeObject(java.lang.String namespaceURI,
                                               java.lang.String typeName,
                                               XMLStreamReader reader) throws java.lang.Exception{
  
   
   
    if (
        "http://www.hs-lausitz.de/Types/".equals(namespaceURI) &&
        "DataSets".equals(typeName)){
   
            return  DataSets.Factory.parse(reader);
        

    }
  
   
   
    if (
        "http://www.hs-lausitz.de/Types/".equals(namespaceURI) &&
        "Set_type0".equals(typeName)){
   
            return  Set_type0.Factory.parse(reader);
        

    }
  
   
   
    if (
        "http://www.hs-lausitz.de/Types/".equals(namespaceURI) &&
        "DiagramType".equals(typeName)){
   
            return  DiagramType.Factory.parse(reader);
        

    }
  
  
   // A known type name under another namespace also fails here, and the message names both parts.
   throw new ADBException("Unsupported type " + namespaceURI + " " + typeName);
  }

}
