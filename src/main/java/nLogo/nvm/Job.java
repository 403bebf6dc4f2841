/*
 * Runs one block of commands from a program, starting at a fixed address, once for each agent of
 * an agent set, giving each agent its own Context. The manager calls initialize once to build the
 * contexts and mark the job running. It then calls useTimeSlice or useSecondaryTimeSlice again and
 * again, stepping each context in turn. When a pass steps nothing, or a step throws, finish marks
 * every context finished and flags the job for removal. Agents can join later through
 * newAgentJoining with index -1, which grows the array. The manager reads running and remove, and
 * sets removed and notifies lock.
 */
package nLogo.nvm;

import java.util.Enumeration;
import java.util.Hashtable;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.command.Command;
import nLogo.command.LogoException;

public final strictfp class Job {
 // variables related to the job manager
 public boolean exclusive=false;
 public Object owner;
 int id;
 boolean topLevel=false;
 boolean running=false;
 boolean remove=false;
 boolean removed=false;
 /**
  * Keyed by agent; each entry is dropped when useTimeSlice finds that agent's context finished.
  */
 public Hashtable lastRunTimes;
 public boolean stopping=false;
 private AgentSet agentset;
 /**
  * Null until initialize; holds one slot per agent, and a slot becomes null once its finished
  * context has been seen.
  */
 private Context[] contexts;
 // variables related to running the job
 public final Command[] program;
 private final int address;
 final Context parentContext;
 private final Agent myself;
 // notified when the job is removed, so callers waiting for completion wake up
 Object lock;
 /**
  * May run only once per job; the manager calls it before adding the job so waitFor can block on
  * the lock.
  */
 final void makeLock()
	{
	 if (lock!=null)
		{
		 throw new IllegalStateException("can't call makeLock() twice on same Job");
		}
	 lock=new Object();
	}
 final void initialize()
	{
	 // Needs agentset to be set; it is cleared at the end, so this can run only once.
	 contexts=new Context[agentset.count()];
	 int count=0;
	 Enumeration elements=agentset.elements();
	 while (elements.hasMoreElements())
		{
		 Agent agent=(Agent)elements.nextElement();
		 // count++ fills slots 0 through n-1 in the set's enumeration order.
		 newAgentJoining(agent,count++);
		}
	 running=true;
	 agentset=null;
	}
 /**
  * count is the slot to fill, or -1 to append a new slot at the end.
  */
 final void newAgentJoining(Agent agent, int count)
	{
	 Context context=new Context(this,agent,address);
	 // A nested job shares its caller's activation record and myself, so its commands see the
	 // caller's state.
	 if (parentContext!=null)
		{
		 context.activationRecord=parentContext.activationRecord;
		 context.myself=myself;
		}
	 // Example: with 3 contexts, count becomes 3, the array grows to 4, and the new context goes
	 // in slot 3.
	 if (count==-1)
		{
		 count=contexts.length;
		 Context[] newContexts=new Context[count+1];
		 System.arraycopy(contexts,0,newContexts,0,count);
		 contexts=newContexts;
		}
	 contexts[count]=context;
	}
 final void useTimeSlice()
	throws LogoException
	{
	 int sz=contexts.length;
	 int i;
	 boolean anyJobsStepped=false;
	 Context context=null;
	 try
		{
		 // The pass stops early as soon as running is cleared.
		 for (i=0; ((i<sz)&&running); i++)
			{
			 context=contexts[i];
			 if (context!=null)
				{
				 if (!context.finished)
					{
					 context.step();
					 anyJobsStepped=true;
					}
				 else
					{
					 // Nulling the slot lets later slices skip this context entirely.
					 contexts[i]=null;
					 if (lastRunTimes!=null)
						{
						 lastRunTimes.remove(context.agent);
						}
					}
				}
			}
		}
	 catch (LogoException ex)
		{
		 // Read before finish(), which marks every context finished; the error is reported only if
		 // this context had not already finished.
		 boolean contextAlreadyFinished=context.finished;
		 finish();
		 if (!contextAlreadyFinished)
			{
			 context.runtimeError(ex);
			}
		 throw ex;
		}
	 catch (RuntimeException ex)
		{
		 finish();
		 context.runtimeError(ex);
		 throw ex;
		}
	 // A pass where every slot was null or finished ends the job.
	 if (running&&(!anyJobsStepped))
		{
		 finish();
		}
	}
 /**
  * Runs at once on the caller's thread, reusing one Context for every agent and resetting its ip
  * and finished flag each time; needs parentContext and agentset to be set.
  */
 public final void runExclusive()
	throws LogoException
	{
	 exclusive=true; 
	 Context context=new Context(this,null,0);
	 context.activationRecord=parentContext.activationRecord;
	 context.myself=myself;
	 Enumeration elements=agentset.elements();
	 while (elements.hasMoreElements())
		{
		 Agent agent=(Agent)elements.nextElement();
		 context.agent=agent;
		 context.ip=address;
		 context.finished=false;
		 context.runExclusive();
		}
	}
 /**
  * Clearing waiting on the parent lets it resume; the remove flag is what the manager's run loop
  * checks to take the job out.
  */
 final void finish()
	{
	 running=false;
	 remove=true;
	 if (parentContext!=null)
		{
		 parentContext.waiting=false;
		}
	 int sz=contexts.length;
	 int i=0;
	 while (i<sz)
		{
		 Context context=contexts[i];
		 if (context!=null)
			{
			 context.finished=true;
			}
		 i++;
		}
	}
 /**
  * Unlike useTimeSlice, steps every non-null context without checking finished, never nulls slots
  * and never finishes on its own.
  */
 final void useSecondaryTimeSlice()
	throws LogoException
	{
	 int sz=contexts.length;
	 Context context=null;
	 try
		{
		 for (int i=0; ((i<sz)&&running); i++)
			{
			 context=contexts[i];
			 if (context!=null)
				{
				 context.step();
				}
			}
		}
	 catch (LogoException ex)
		{
		 finish();
		 context.runtimeError(ex);
		 throw ex;
		}
	 catch (RuntimeException ex)
		{
		 finish();
		 context.runtimeError(ex);
		 throw ex;
		}
	}
 final void stopping()
	{
	 stopping=true;
	 int sz=contexts.length;
	 int i=0;
	 while ((i<sz)&&running)
		{
		 Context context=contexts[i];
		 if (context!=null)
			{
			 context.stopping=true;
			}
		 i++;
		}
	}
 public final String toString()
	{
	 // Example: id 3, no owner, stopped and removable gives "Job number: 3 not running
	 // removeable".
	 String str="Job number: "+id;
	 if (owner!=null)
		{
		 str+=(" owner: {"+owner+"}");
		}
	 if (!running)
		{
		 str+=" not ";
		}
	 str+="running";
	 if (remove)
		{
		 str+=" removeable";
		}
	 return str;
	}
 /**
  * Contexts are not built here; initialize must follow.
  */
 Job(Object owner, AgentSet agentset, Command[] program, int address, Context parentContext, Agent myself)
	{
	 this.owner=owner;
	 this.program=program;
	 this.agentset=agentset;
	 this.address=address;
	 this.parentContext=parentContext;
	 this.myself=myself;
	}
 Job(Object owner, AgentSet agentset, Command[] program, int address)
	{
	 this.owner=owner;
	 this.program=program;
	 this.agentset=agentset;
	 this.address=address;
	 this.parentContext=null;
	 this.myself=null;
	}
}
/* vi: set sw=1: */
