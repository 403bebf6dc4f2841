package nLogo.window;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.awt.Widget;
import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerError;
import nLogo.compiler.CompilerErrorBox;
import nLogo.event.AddWidgetEvent;
import nLogo.event.AddWidgetEventHandler;
import nLogo.event.ChoiceEvent;
import nLogo.event.ChoiceEventHandler;
import nLogo.event.CompileAllEvent;
import nLogo.event.CompileAllEventHandler;
import nLogo.event.CompilerEvent;
import nLogo.event.CompilerEventRaiser;
import nLogo.event.EventLinkComponent;
import nLogo.event.LoadBeginEvent;
import nLogo.event.LoadBeginEventHandler;
import nLogo.event.LoadEndEvent;
import nLogo.event.LoadEndEventHandler;
import nLogo.event.MoreSourceEvent;
import nLogo.event.MoreSourceEventHandler;
import nLogo.event.MoreSourceEventRaiser;
import nLogo.event.RemoveWidgetEvent;
import nLogo.event.RemoveWidgetEventHandler;
import nLogo.event.SliderEvent;
import nLogo.event.SliderEventHandler;
import nLogo.event.SwitchEvent;
import nLogo.event.SwitchEventHandler;

/**
 * Compiles the model, linked to the engine. The code of the Procedures tab is compiled with the
 * globals that the interface's sliders, switches and choosers define, and the world runs the
 * result; then the code of each widget that has code of its own is compiled on top of it. Each
 * compile ends in a CompilerEvent naming the widget compiled. It happens on Check and
 * CompileAllEvent, once a model has loaded (its code comes with LoadSourceEvent, the widgets that
 * define globals after it), and, for one widget, when its code changes (MoreSourceEvent). Each
 * global that a widget defines gets the widget's value after a compile and whenever it changes.
 */
public class CompilerManager
    implements EventLinkComponent, CompilerEventRaiser, LoadBeginEventHandler,
               LoadEndEventHandler, CompileAllEventHandler, MoreSourceEventHandler,
               AddWidgetEventHandler, RemoveWidgetEventHandler, SliderEventHandler,
               SwitchEventHandler, ChoiceEventHandler
{
    private final Engine nle;
    private final ProceduresWindowInterface proceduresWindow;
    private final CompilerErrorBox errors = new CompilerErrorBox();
    private final Vector widgets = new Vector();
    private Widget widget;
    private Model model;

    public CompilerManager(Engine nle, ProceduresWindowInterface proceduresWindow)
    {
        this.nle = nle;
        this.proceduresWindow = proceduresWindow;
    }

    public Component getLinkParent()
    {
        return nle;
    }

    /* CompilerEventRaiser: the compile just done ***************************************/

    public Model model()
    {
        return model;
    }

    public Widget widget()
    {
        return widget;
    }

    public int getErrorCount()
    {
        return errors.getErrorCount();
    }

    public CompilerError getError(int i)
    {
        return errors.getError(i);
    }

    public void raiseCompilerError()
    {
        new CompilerEvent(this).raise();
    }

    /* when to compile ******************************************************************/

    /**
     * A model being loaded starts from an empty world model, so nothing of the old one runs.
     */
    public void handleLoadBeginEvent(LoadBeginEvent e)
    {
        nle.world.model(new Model(new Vector()));
    }

    public void handleLoadEndEvent(LoadEndEvent e)
    {
        compileAll();
    }

    public void handleCompileAllEvent(CompileAllEvent e)
    {
        compileAll();
    }

    public void handleMoreSourceEvent(MoreSourceEvent e)
    {
        synchronized (nle.compilerLock) {
            compileWidget((MoreSourceEventRaiser) e.getSource());
        }
    }

    public void handleAddWidgetEvent(AddWidgetEvent e)
    {
        if (!widgets.contains(e.getSource())) {
            widgets.addElement(e.getSource());
        }
    }

    public void handleRemoveWidgetEvent(RemoveWidgetEvent e)
    {
        widgets.removeElement(e.getSource());
    }

    public void handleSliderEvent(SliderEvent e)
    {
        setGlobal(e.getSource());
    }

    public void handleSwitchEvent(SwitchEvent e)
    {
        setGlobal(e.getSource());
    }

    public void handleChoiceEvent(ChoiceEvent e)
    {
        if (e.nameChanged()) {
            compileAll();
        } else {
            setGlobal(e.getSource());
        }
    }

    /* compiling ************************************************************************/

    /**
     * When the model's code has errors, the world and the widgets keep what they had.
     */
    private void compileAll()
    {
        synchronized (nle.compilerLock) {
            Vector interfaceGlobals = new Vector();
            for (Enumeration e = widgets.elements(); e.hasMoreElements();) {
                Object w = e.nextElement();
                if (w instanceof SliderWidget) {
                    interfaceGlobals.addElement(((SliderWidget) w).nameWrapper());
                } else if (w instanceof SwitchWidget) {
                    interfaceGlobals.addElement(((SwitchWidget) w).name());
                } else if (w instanceof ChoiceWidget) {
                    interfaceGlobals.addElement(((ChoiceWidget) w).name());
                }
            }
            model = new Compiler(errors).compileModel(proceduresWindow.source(), interfaceGlobals,
                    proceduresWindow);
            widget = proceduresWindow;
            raiseCompilerError();
            if (model == null) {
                return;
            }
            nle.world.model(model);
            for (Enumeration e = ((Vector) widgets.clone()).elements(); e.hasMoreElements();) {
                Object w = e.nextElement();
                setGlobal(w);
                if (w instanceof MoreSourceEventRaiser) {
                    compileWidget((MoreSourceEventRaiser) w);
                }
            }
        }
    }

    /**
     * Sets the global that a slider, switch or chooser defines to the value it shows.
     */
    private void setGlobal(Object w)
    {
        String name;
        Object value;
        if (w instanceof SliderWidget) {
            name = ((SliderWidget) w).nameWrapper();
            value = ((SliderWidget) w).value();
        } else if (w instanceof SwitchWidget) {
            name = ((SwitchWidget) w).name();
            value = Boolean.valueOf(((SwitchWidget) w).isOn());
        } else if (w instanceof ChoiceWidget) {
            name = ((ChoiceWidget) w).name();
            value = ((ChoiceWidget) w).value();
        } else {
            return;
        }
        int vn = nle.world.model().globals.indexOf(name.toUpperCase());
        if (vn >= 0) {
            nle.world.observer.setObserverVariable(vn, value);
        }
    }

    private void compileWidget(MoreSourceEventRaiser raiser)
    {
        model = new Compiler(errors).compileMoreCode(raiser.source(), nle.world.model(), raiser);
        widget = (Widget) raiser;
        raiseCompilerError();
    }
}
