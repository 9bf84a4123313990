package de.evvolin.www.extendsr;

import de.evvolin.www.types.CSVFile;
import de.evvolin.www.types.Diagram;
import de.evvolin.www.types.Table;

/**
 *  ExtendsRSkeleton java skeleton for the axisService
 */
public class ExtendsRSkeleton{
     
		/**
		 * Erstellt ein Diagramm nach dem Auftrag durch den Client
		 */
        public  Diagram  getDiagramData(Table table){
       		    // ExtendsR overrides this. The base version always throws, and the message names
       		    // the concrete class.
       		    throw new java.lang.UnsupportedOperationException("Please implement " + this.getClass().getName() + "#getDiagramData");
        }
		
        
        /**
		 * Erstellt ein Diagramm nach dem Auftrag durch den Client. Liest hierbei eine exportierte CSV Datei
		 */
        
        public  Diagram  getDiagramCSV( CSVFile csvFile){
       		    // Overridden by ExtendsR, and likewise always throws here.
       		    throw new java.lang.UnsupportedOperationException("Please implement " + this.getClass().getName() + "#getDiagramCSV");
        }
     
}
