/*
 * Request to save plot data, carrying a selector for which graphs, a graph widget and a file name;
 * every instance reports the same overwrite write mode and comma delimiter.
 */
package nLogo.event;

import nLogo.window.graphing.GraphWidget;

public class SavePlotEvent
extends Event {
  private static final String writeMode = "overwrite";
  private static final String delimiter = ",";

  /**
   * Selector values for whichGraphs, stored as a plain int that the constructor takes without
   * checking.
   */
  public static final int PROMPT = 0;
  public static final int ALL = 1;
  public static final int ARGUMENT = 2;

  private final String filename;
  private final GraphWidget graph;
  private final int whichGraphs;

  public String getFilename() {
    return this.filename;
  }

  public GraphWidget getGraph() {
    return graph;
  }

  public int whichGraphs() {
    return whichGraphs;
  }

  public String getWriteMode() {
    return writeMode;
  }

  public String getDelimiter() {
    return delimiter;
  }

  /**
   * The handler must implement SavePlotEventHandler, or the cast fails.
   */
  public void beHandledBy(EventHandler h) {
    ((SavePlotEventHandler) h).handleSavePlotEvent(this);
  }

  public SavePlotEvent(SavePlotEventRaiser source, int whichGraphs, GraphWidget graph, String filename) {
    super(source);
    this.filename = filename;
    this.graph = graph;
    this.whichGraphs = whichGraphs;
  }
}
