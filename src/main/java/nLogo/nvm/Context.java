package nLogo.nvm;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.command.Command;
import nLogo.command.HaltException;
import nLogo.command.Instruction;
import nLogo.command.LogoException;

/**
 * One agent running a job's program: where it is (ip) and in which procedure call.
 */
public final strictfp class Context
{
    /**
     * Set while the jobs of haltingOwner (all jobs, when it is null) are being stopped; code
     * running in a loop of its own then stops too.
     */
    public static volatile boolean halting = false;
    public static volatile JobOwner haltingOwner = null;

    public final Job job;
    public Agent agent;
    public int ip;
    public ActivationRecord activationRecord = new ActivationRecord(null, null, 0);
    public Agent myself = null;
    public boolean finished = false;
    public boolean waiting = false;
    public boolean stopping = false;

    public Context(Job job, Agent agent, int ip)
    {
        this.job = job;
        this.agent = agent;
        this.ip = ip;
    }

    /**
     * Performs one command.
     */
    public void step()
        throws LogoException
    {
        if (waiting) {
            return;
        }
        Command command = job.program[ip];
        try {
            command.perform(this);
        } catch (LogoException ex) {
            ex.rethrow(this, command);
        }
    }

    /**
     * Runs until finished, in the caller's thread.
     */
    public void runExclusive()
        throws LogoException
    {
        while (!finished) {
            checkHalting();
            step();
        }
    }

    private void checkHalting()
        throws HaltException
    {
        if (halting && (haltingOwner == null || haltingOwner == job.owner)) {
            throw new HaltException(false);
        }
    }

    /**
     * Runs the reporter procedure at address until it reports, and gives its result; null when
     * it stopped without one.
     */
    public Object callReporterProcedure(ReporterActivationRecord record, int address)
        throws LogoException
    {
        ActivationRecord caller = activationRecord;
        int callerIp = ip;
        activationRecord = record;
        ip = address;
        try {
            while (activationRecord != caller && !finished) {
                checkHalting();
                step();
            }
        } finally {
            activationRecord = caller;
            ip = callerIp;
        }
        return record.result;
    }

    /**
     * A job for the agents, from address, whose contexts share this one's procedure call.
     */
    public Job makeNewJob(AgentSet agents, int address, Agent myself)
    {
        return new Job(job.owner, agents, job.program, address, this, myself);
    }

    /**
     * Reports an error of this context to the engine, with the instruction that failed.
     */
    public void runtimeError(Exception ex)
    {
        Instruction instruction = null;
        if (ex instanceof LogoException) {
            instruction = ((LogoException) ex).instruction;
        }
        if (instruction == null && ip >= 0 && ip < job.program.length) {
            instruction = job.program[ip];
        }
        Instruction.nle.runtimeError(job.owner, this, instruction, ex);
    }

    public String toString()
    {
        return agent + " at " + ip + " in {" + job + "}";
    }
}
