package de.evvolin.www.extendsr;

import de.evvolin.www.types.CSVFile;
import de.evvolin.www.types.Diagram;
import de.evvolin.www.types.DiagramType;
import de.evvolin.www.types.Set_type0;
import de.evvolin.www.types.Table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.activation.DataHandler;

import org.rosuda.REngine.REXP;
import org.rosuda.REngine.REXPMismatchException;
import org.rosuda.REngine.REngineException;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * Implements the service by sending the client's data to an Rserve session and returning the plot
 * as JPEG bytes.
 */
public class ExtendsR extends ExtendsRSkeleton {

	/**
	 * Erstellt ein Diagramm nach dem Auftrag durch den Client
	 */
	@Override
	public Diagram getDiagramData(Table table) {
		RConnection c = null;

		try {
			int i = 0;

			// The no-argument constructor connects to an Rserve instance on the local host at its
			// default port.
			c = new RConnection();
			for (Set_type0 set : table.getSet()) {
				// Each set becomes an R variable data0, data1, … in set order, and createDiagram
				// relies on these names.
				c.assign("data" + i, set.getData());
				i++;
			}

			return createDiagram(table.getSet().length, table.getType(), c);

		} catch (RserveException e) {
			e.printStackTrace();
		} catch (REngineException e) {
			e.printStackTrace();
		} catch (REXPMismatchException e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		// Reached only after an R or Rserve error, which yields an empty Diagram. A graphics
		// device that fails to open yields null from createDiagram instead.
		return new Diagram();
	}

	/**
	 * Erstellt ein Diagramm nach dem Auftrag durch den Client. Liest hierbei eine exportierte CSV Datei
	 */
	@Override
	public Diagram getDiagramCSV(CSVFile csvFile) {
		ArrayList<ArrayList<Double>> values = new ArrayList<ArrayList<Double>>();
		String s[] = null;
		String zeile = null;
		Table table = new Table();

		try (InputStreamReader isr = new InputStreamReader(csvFile.getData()
				.getInputStream());
				BufferedReader data = new BufferedReader(isr)) {

			// The first line serves as a header, and only its count of ';'-separated fields is
			// kept; for example, "a;b;c" gives three columns. An empty file yields an empty Diagram.
			String kopf = data.readLine();
			if (kopf == null) {
				return new Diagram();
			}
			int spalten = kopf.split(";").length;
			for (int k = 0; k < spalten; k++) {
				values.add(new ArrayList<Double>());
			}
			while ((zeile = data.readLine()) != null) {
				s = zeile.split(";");
				for (int i = 0; i < s.length; i++) {
					// Field i of every row goes to list i, and a row longer than the header adds
					// lists. Values are trimmed and parsed with Double.valueOf, so a decimal point
					// is expected, not a comma.
					if (i == values.size()) {
						values.add(new ArrayList<Double>());
					}
					values.get(i).add(Double.valueOf(s[i].trim()));
				}

			}
			int max = values.size();
			for (int i = 0; i < max; i++) {
				Set_type0 set = new Set_type0();
				double[] doubles = new double[values.get(i).size()];
				for (int p = 0; p < values.get(i).size(); p++) {
					doubles[p] = values.get(i).get(p);
				}
				set.setData(doubles);
				table.addSet(set);
			}
			table.setType(csvFile.getType());

			// Delegates so that both operations share one R path.
			return getDiagramData(table);

		} catch (IOException e) {
			e.printStackTrace();
			return new Diagram();
		}
	}

	/**
	 * Wählt den zur DiagrammType passenden R Befehl und erstellt ein
	 * Bytearray - Rückgabe als Diagramtyp
	 * 
	 * @throws REXPMismatchException
	 * @throws REngineException
	 */
	protected Diagram createDiagram(int anzDataSets, DiagramType diagType,
			RConnection c) throws REXPMismatchException, REngineException {

		String device = "jpeg";
		REXP x;

		// require returns TRUE when Cairo loads, which asInteger reports as 1.
		x = c.parseAndEval("suppressWarnings(require('Cairo',quietly=TRUE))");

		if (x.asInteger() > 0) {
			device = "CairoJPEG";
		} else
			System.out
					.println("(consider installing Cairo package for better bitmap output)");

		// Wrapping the call in try() returns a failed device as a try-error object rather than
		// raising an Rserve error. The file is written to Rserve's working directory.
		x = c.parseAndEval("try(" + device + "('test.jpg',quality=90))");
		if (x.inherits("try-error")) {
			System.err.println("Can't open " + device + " graphics device:\n"
					+ x.asString());
			x = c.eval("if (exists('last.warning') && length(last.warning)>0) names(last.warning)[1] else 0");
			if (x.isString())
				System.err.println(x.asString());
			return null;
		}

		// Any type not matched below falls back to a histogram.
		String plot = "hist";
		if (diagType.equals(DiagramType.Boxplot)) {
			plot = "boxplot";
		}
		if (diagType.equals(DiagramType.Plot)) {
			plot = "plot";
		}
		if (diagType.equals(DiagramType.Barplot)) {
			plot = "barplot";
		}

		// One panel for each set, data0 to data(anzDataSets - 1).
		c.parseAndEval("par(mfrow=n2mfrow(" + anzDataSets + "))");
		for (int i = 0; i < anzDataSets; i++) {
			c.parseAndEval(plot + "(data" + i + " ,main=\"data\",probability=\"T\");");
		}

		// The device must be closed before readBin, so that the JPEG is completely written to the
		// file.
		c.parseAndEval("dev.off()");
		// Reads at most 1024*1024 = 1048576 bytes and deletes the file in the same evaluation.
		x = c.parseAndEval("r=readBin('test.jpg','raw',1024*1024); unlink('test.jpg'); r");

		Diagram diagram = new Diagram();
		diagram.setBase64Binary(new DataHandler(x.asBytes(), "application/octet-stream"));

		return diagram;
	}

}
