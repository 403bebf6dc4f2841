/*
 * A widget that holds code to run: a command name, source split into header, inner and footer
 * parts, an agent set, and the compiled address of the procedure it calls. Setting source raises a
 * MoreSourceEvent, which can be held back while suppression is on and raised once when it is
 * lifted. A compiler event for this widget clears the model and address, stores the error count
 * and, only after a clean compile, looks the command up among the model's procedures to get the
 * address. On removal, a widget that is also a JobOwner raises a RemoveJobEvent.
 */
package nLogo.awt;

import nLogo.agent.AgentSet;
import nLogo.agent.Model;
import nLogo.command.Procedure;
import nLogo.event.AddJobEventRaiser;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventRaiser;
import nLogo.event.MoreSourceEvent;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.RemoveJobEvent;
import nLogo.event.RemoveJobEventRaiser;
import nLogo.nvm.JobOwner;
import nLogo.util.Exceptions;

public class WidgetJobComponent
		extends WidgetComponent
    implements AddJobEventRaiser,RemoveJobEventRaiser {

	/**
	 * The job removal event comes before super.removeNotify, and a failure while raising it is
	 * handled without blocking the removal.
	 */
	public void removeNotify() {
		try {
			if (this instanceof JobOwner)
				new RemoveJobEvent(this).raise();
		}
    catch (Exception ex) { Exceptions.handle(ex); } 
		super.removeNotify();
	}

	private Model model = null;
	public Model model() { return model; }
	public void model(Model model) { this.model = model; }

	protected String command = "";
	public String command() { return command; }
	public void command(String command) { this.command = command; }

	protected String innerSource = "";
	public String innerSource() { return innerSource; }
	public void innerSource(String innerSource) { this.innerSource = innerSource; }

	/**
	 * Header and footer start null and are then skipped by source().
	 */
	protected String headerSource = null;
	public String headerSource() { return headerSource; }
	public void headerSource(String headerSource) { this.headerSource = headerSource; }

	protected String footerSource = null;
	public String footerSource() { return footerSource; }
	public void footerSource(String footerSource) { this.footerSource = footerSource; }

  /**
   * While suppression is on, any number of source calls only set the waiting flag, so exactly one
   * event follows when suppression is lifted.
   */
  private boolean suppressRaisingMoreSourceEvents;
  private boolean moreSourceEventWaiting;

  public void suppressRaisingMoreSourceEvents(boolean suppressRaisingMoreSourceEvents) {
    this.suppressRaisingMoreSourceEvents = suppressRaisingMoreSourceEvents;
    // The waiting flag is set only inside source() under the MoreSourceEventRaiser check, so this
    // cast runs only for such instances.
    if (!suppressRaisingMoreSourceEvents && moreSourceEventWaiting) {
      moreSourceEventWaiting = false;
      new MoreSourceEvent((MoreSourceEventRaiser)this).raise();
    }
  }

  /**
   * For a widget that is not a MoreSourceEventRaiser the call does nothing, and the three parts
   * are not stored.
   */
  public void source(String headerSource, String innerSource, String footerSource) {
    if (this instanceof MoreSourceEventRaiser) {
      this.headerSource = headerSource;
      this.innerSource = innerSource;
      this.footerSource = footerSource;
      if (suppressRaisingMoreSourceEvents) moreSourceEventWaiting = true;
      else new MoreSourceEvent((MoreSourceEventRaiser)this).raise();
    }
  }

  /**
   * Joins the non-null parts with no separator: header "to go\n", inner "fd 1\n" and footer "end"
   * give "to go\nfd 1\nend".
   */
  public String source() {
    StringBuffer b = new StringBuffer();
    if (headerSource() != null) {
      b.append(headerSource());
    }
    if (innerSource() != null) {
      b.append(innerSource());
    }
    if (footerSource() != null) {
      b.append(footerSource());
    }
    return b.toString();
  }

	protected AgentSet agents = null;
	public AgentSet agents() { return agents; }
	public void agents(AgentSet agents) { this.agents = agents; }

	/**
	 * -1 means no compiled procedure is known for the command.
	 */
	protected int address = -1;
	public int address() { return address; }
	public void address(int address) { this.address = address; }

	/**
	 * Events raised for other widgets are ignored; model and address are cleared first so that a
	 * failed compile leaves neither set.
	 */
	public void handleCompilerEvent(CompilerEvent e) {
		CompilerEventRaiser raiser = (CompilerEventRaiser) e.getSource();
		if (raiser != null && raiser.widget() != null && raiser.widget().equals(this)) {
			model(null);
			address(-1);
			int errorCount = raiser.getErrorCount();
			errorCount(errorCount);
			if (errorCount == 0) {
				model(raiser.model());
				if (model() != null
						&& model().procedures != null
						&& command() != null) {
					// If the command names no procedure, address stays -1 even though the compile
					// succeeded.
					Procedure procedure = (Procedure) model().procedures.get(command());
					if (procedure != null)
						address(procedure.address);
				}
			}
		}
	}

	protected int errorCount = 0;
	public int errorCount() { return errorCount; }
	public void errorCount(int errorCount) { this.errorCount = errorCount; }

	/**
	 * A non-empty command is appended in parentheses; otherwise the superclass text is returned
	 * alone.
	 */
	public String toString() {
		String sup = super.toString();
		if ((command() != null) && !command().equals(""))
			return sup + "(" + command() + ")";
		else return sup;
	}
}
