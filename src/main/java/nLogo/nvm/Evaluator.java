package nLogo.nvm;

import nLogo.agent.AgentSet;
import nLogo.agent.Model;
import nLogo.command.Procedure;
import nLogo.compiler.Compiler;
import nLogo.compiler.CompilerError;
import nLogo.compiler.CompilerErrorBox;
import nLogo.window.Engine;

/**
 * Runs a piece of code typed or named outside any widget (the command center, the STARTUP
 * procedure) as every agent of a class: the code is compiled as a procedure of its own on a copy
 * of the world's model and handed to the job manager.
 */
public class Evaluator
{
    private static final String HEADER = "to __evaluator\n";
    private static final String FOOTER = "\nend";

    private final Engine nle;
    private final CompilerErrorBox errorBox = new CompilerErrorBox();

    public Evaluator(Engine nle)
    {
        this.nle = nle;
    }

    /**
     * Returns the first compile error, its position counted within source, or null once the job
     * is on its way (with waitForCompletion, once it has ended).
     */
    public CompilerError evaluateCommands(String source, Class agentClass, boolean waitForCompletion)
    {
        Owner owner = new Owner(source, agentClass);
        Model model;
        synchronized (nle.compilerLock) {
            model = new Compiler(errorBox).compileMoreCode(owner.source(), nle.world.model(), owner);
        }
        if (model == null) {
            CompilerError error = errorBox.getError(0);
            return new CompilerError(error.desc, Math.max(0, error.pos - HEADER.length()),
                    error.length);
        }
        owner.model(model);
        AgentSet agents = nle.world.agentClassToAgentSet(agentClass);
        nle.jobManager.addJob(new Job(owner, agents, model.program, owner.address()),
                waitForCompletion);
        return null;
    }

    /**
     * The owner of evaluated code, for the job manager and error reports.
     */
    private static class Owner
        implements JobOwner
    {
        private final Class agentClass;
        private String innerSource;
        private Model model;

        Owner(String innerSource, Class agentClass)
        {
            this.innerSource = innerSource;
            this.agentClass = agentClass;
        }

        public String command()
        {
            return "__EVALUATOR";
        }

        public String headerSource()
        {
            return HEADER;
        }

        public String innerSource()
        {
            return innerSource;
        }

        public void innerSource(String text)
        {
            innerSource = text;
        }

        public String footerSource()
        {
            return FOOTER;
        }

        public String source()
        {
            return HEADER + innerSource + FOOTER;
        }

        public Model model()
        {
            return model;
        }

        public void model(Model model)
        {
            this.model = model;
        }

        public int address()
        {
            return ((Procedure) model.procedures.get(command())).address;
        }

        public AgentSet agents()
        {
            return null;
        }

        public Class agentClass()
        {
            return agentClass;
        }

        public String displayName()
        {
            return innerSource;
        }

        public String toString()
        {
            return innerSource;
        }
    }
}
