/*
 * A single thread that schedules jobs kept in two lists, primary and secondary. add initializes
 * and numbers a job, appends it, and wakes the thread. Each pass of run gives every running
 * primary job a time slice. It takes out jobs flagged for removal, marks them removed, notifies
 * their locks and reports top-level owners finished. Secondary jobs get a pass only after
 * timeToRunSecondaryJobs is requested, and at least 175 ms plus the last pass's duration apart.
 * Other threads wait through waitFor by polling removed. Turtle forever-button jobs are tracked
 * separately so new turtles can join them.
 */
package nLogo.nvm;

import java.util.Enumeration;

import nLogo.agent.AgentSet;
import nLogo.agent.Turtle;
import nLogo.util.Exceptions;
import nLogo.util.FastVector;
import nLogo.window.Engine;
import nLogo.window.SaveableButtonWidget;

public final strictfp class JobManager
 extends Thread
{
 /* *
	* control use of yield call.
	* note that this is a cached result - if the os.name changes at runtime,
	* this will have no effect.
	**/
 private static final boolean yieldIsBuggy = System.getProperty("os.name").equals("Mac OS X");
 /**
  * Added to the 175 ms minimum gap between secondary passes.
  */
 private long lastSecondaryRunDuration = 0;
 private FastVector primaryJobs=new FastVector();
 private FastVector secondaryJobs=new FastVector();
 /**
  * A subset of primaryJobs, used by joinForeverButtons.
  */
 private final FastVector turtleForeverButtonJobs=new FastVector();
 /**
  * Notified by add; run waits on it for up to 350 ms when it has no primary jobs.
  */
 private final Object newJobsCondition=new Object();
 private Engine nle=null;
 /**
  * Set by timeToRunSecondaryJobs and by waitFor; run clears it after checking, even when the
  * interval had not yet passed.
  */
 private boolean isTimeToRunSecondaryJobs=false;
 private int jobnumber=0;
 private long lastSecondaryRun=0;
 /**
  * Must be set before run or addJob(JobOwner) use it.
  */
 public final void nle(Engine nle)
	{
	 this.nle=nle;
	}
 public final void timeToRunSecondaryJobs()
	{
	 isTimeToRunSecondaryJobs=true;	
	}
 /**
  * The lock is made before add, so the job is never queued without it while a caller waits.
  */
 public final void addJob(Job job, boolean waitForCompletion)
	{
	 try
		{
		 if (waitForCompletion)
			{
			 job.makeLock();
			 add(job,primaryJobs);
			 waitFor(job);
			}
		 else
			{
			 add(job,primaryJobs);
			}
		}
	 catch (RuntimeException ex)
		{
		 Exceptions.handle(ex);
		}
	}
 /**
  * Blocks until the job is removed, then returns its owner object; returns null if a
  * RuntimeException was handled.
  */
 public final Object addReporterJobAndWait(Job job)
	{
	 try
		{
		 job.makeLock();
		 add(job,primaryJobs);
		 waitFor(job);
		 return job.owner;
		}
	 catch (RuntimeException ex)
		{
		 Exceptions.handle(ex);
		 return null;
		}
	}
 public final void addJob(Job job)
	{
	 try
		{
		 add(job,primaryJobs);
		}
	 catch (RuntimeException ex)
		{
		 Exceptions.handle(ex);
		}
	}
 public final void addJob(JobOwner owner)
	{
	 try
		{
		 AgentSet agents=owner.agents();
		 // With no explicit agents, the job runs for every agent of the owner's agent class.
		 if (agents==null)
			{
			 agents=(nle.world).agentClassToAgentSet(owner.agentClass());
			}
		 Job job=new Job(owner,agents,owner.model().program,owner.address());
		 // topLevel makes run report the owner finished on removal, and lets the job count as a
		 // forever-button job.
		 job.topLevel=true;
		 add(job,primaryJobs);
		}
	 catch (RuntimeException ex)
		{
		 Exceptions.handle(ex);
		}
	}
 // adds a job for the owner unless it already has one that isn't being removed
 public final void addSecondaryJob(JobOwner owner)
	{
	 try
		{
		 if (owner==null)
			{
			 return;
			}
		 // Holding the list lock across the check and the add keeps two calls from both adding a
		 // job for the same owner.
		 synchronized(secondaryJobs)
			{
			 for (Enumeration enumeration=secondaryJobs.elements();
							 enumeration.hasMoreElements();)
				{
				 Job secondaryjob=(Job)enumeration.nextElement();
				 if ((secondaryjob!=null)&&
										 (secondaryjob.owner==owner)&&
										 (!secondaryjob.remove))
					{
					 return;
					}
				}
			 AgentSet agents=owner.agents();
			 if (agents==null)
				{
				 agents=(nle.world).agentClassToAgentSet(owner.agentClass());
				}
			 Job job=new Job(owner,agents,owner.model().program,owner.address());
			 job.topLevel=true;
			 add(job,secondaryJobs);
			}
		}
	 catch (RuntimeException ex)
		{
		 Exceptions.handle(ex);
		}
	}
 private final void add(Job job, FastVector jobs)
	{
	 synchronized(jobs)
		{
		 // The job is initialized and numbered before it is appended, so it is already running
		 // with contexts when run reaches it.
		 job.initialize();
		 job.id = jobnumber++;
		 jobs.addElement(job);
		 if (isTurtleForeverButtonJob(job))
			{
			 turtleForeverButtonJobs.addElement(job);
			}
		}
	 synchronized (newJobsCondition)
		{
		 // Wakes run if it is waiting because there were no primary jobs.
		 newJobsCondition.notifyAll();
		}
	}
 public final void joinForeverButtons(Turtle turtle)
	{
	 synchronized(turtleForeverButtonJobs)
		{
		 for(Enumeration enumeration=turtleForeverButtonJobs.elements();
						 enumeration.hasMoreElements();)
			{
			 Job job=(Job)enumeration.nextElement();
			 // Index -1 appends a new context for the turtle to each tracked job.
			 job.newAgentJoining(turtle,-1);
			}
		}
	}
 public final void waitForRunningJobs()
	{
	 waitForJobs(primaryJobs,null);
	}
 public final void waitForFinishedJobs()
	{
	 waitForFinishedJobs(null);
	}
 public final void waitForFinishedJobs(JobOwner owner)
	{
	 // The static halting flags are set while jobs finish and are waited on; halting is cleared in
	 // finally even on error, but haltingOwner is left as set.
	 Context.haltingOwner=owner;
	 Context.halting=true;
	 try
		{
		 finishJobs(primaryJobs,owner);
		 waitForJobs(primaryJobs,owner);
		}
	 finally
		{
		 Context.halting=false;
		}
	}
 public final void finishSecondaryJobs(JobOwner owner)
	{
	 finishJobs(secondaryJobs,owner);
	 // Zero makes the next interval check pass at once, so the finished jobs are removed on the
	 // next loop.
	 lastSecondaryRun=0;
	 timeToRunSecondaryJobs();
	}
 public final void waitForFinishedSecondaryJobs()
	{
	 finishJobs(secondaryJobs,null);
	 lastSecondaryRun=0;
	 timeToRunSecondaryJobs();
	 waitForJobs(secondaryJobs,null);
	}
 public final void stoppingJobs(JobOwner owner)
	{
	 stoppingJobs(primaryJobs,owner);
	}
 /**
	* Waits until primaryJobs and secondaryJobs really are empty,
	* then resets both.
	**/
 public final void reallyTrulyWaitUntilAllJobsCompletelyFinishedKludge()
	{
	 while (
					 ((!primaryJobs.isEmpty())
					  ||
						(!secondaryJobs.isEmpty()))
					 &&isAlive())
		{
		 // Requesting secondary passes lets finished secondary jobs get removed while this thread
		 // waits.
		 timeToRunSecondaryJobs();
		 sleep(100);
		}
	 sleep(250);
	 // re-set jobs to empty vectors and quit
	 primaryJobs=new FastVector();
	 secondaryJobs=new FastVector();
	}
 /**
	* Waits until primaryJobs really is empty, then resets it.
	**/
 public final void reallyTrulyWaitUntilPrimaryJobsCompletelyFinishedKludge()
	{
	 while ((!primaryJobs.isEmpty())&&isAlive())
		{
		 sleep(100);
		}
	 sleep(250);
	 // re-set jobs to empty vectors and quit
	 primaryJobs=new FastVector();
	}
 private final void waitFor(Job job)
	{
	 // Returns once run has marked the job removed, or when the manager thread is no longer alive;
	 // it wakes on the lock's notifyAll or after 50 ms, and interrupts are ignored.
	 while (!job.removed&&isAlive())
		{
		 timeToRunSecondaryJobs();
		 if (job.lock==null)
			{
			 try
				{
				 Thread.sleep(50);
				}
			 catch (InterruptedException ex)
				{
				}
			}
		 else
			{
			 try
				{
				 synchronized (job.lock)
					{
					 job.lock.wait(50);
					}
				}
			 catch (InterruptedException ex)
				{
				}
			}
		}
	}
 private final void finishJobs(FastVector jobs, JobOwner owner)
	{
	 synchronized(jobs)
		{
		 for (Enumeration enumeration=jobs.elements();
						 enumeration.hasMoreElements();)
			{
			 Job job=(Job)enumeration.nextElement();
			 if ((job!=null)&&((owner==null)||
							 (job.owner==owner)))
				{
				 job.finish();
				}
			}
		}
	}
 private final void waitForJobs(FastVector jobs, JobOwner owner)
	{
	 // Waits on the first matching job, then scans again, until no matching job remains in the
	 // list.
	 while (isAlive())
		{
		 Job jobToWaitFor=null;
		 synchronized(jobs)
			{
			 for (Enumeration enumeration=jobs.elements();
							 enumeration.hasMoreElements();)
				{
				 Job job=(Job)enumeration.nextElement();
				 if ((job!=null)&&((owner==null)||
								 (job.owner==owner)))
					{
					 jobToWaitFor=job;
					 break;
					}
				}
			}
		 if (jobToWaitFor==null)
			{
			 break;
			}
		 waitFor(jobToWaitFor);
		}
	}
 private final void stoppingJobs(FastVector jobs, JobOwner owner)
	{
	 synchronized(jobs)
		{
		 for (Enumeration enumeration=jobs.elements();
						 enumeration.hasMoreElements();)
			{
			 Job job=(Job)enumeration.nextElement();
			 if ((job!=null)&&((owner==null)||
							 (job.owner==owner)))
				{
				 job.stopping();
				}
			}
		}
	}
 public final void run()
	{
	 try
		{
		 while (!isInterrupted())
			{
			 for (int i=0; i<primaryJobs.size(); i++)
				{
				 // Slots are nulled, not removed, during the pass, so index i stays valid; a job
				 // neither running nor flagged remove is left in place.
				 Job job=(Job)primaryJobs.elementAt(i);
				 if (job.running)
					{
					 try
						{
						 job.useTimeSlice();
						}
					 catch (Exception ex)
						{
						 // useTimeSlice has already reported the error; here all primary jobs of
						 // the same owner are finished too.
						 if (job.owner instanceof JobOwner)
							{
							 finishJobs(primaryJobs,((JobOwner)job.owner));
							}
						}
					 nle.updateDisplay(false);
					 if (!yieldIsBuggy) Thread.yield();
					}
				 else if (job.remove)
					{
					 nle.updateDisplay(false);
					 primaryJobs.setElementToNullAt(i);
					 if (isTurtleForeverButtonJob(job))
						{
						 turtleForeverButtonJobs.removeElement(job);
						}
					 job.removed=true;
					 if (job.lock!=null)
						{
						 synchronized (job.lock)
							{
							 job.lock.notifyAll();
							}
						}
					 if (job.topLevel)
						{
						 // Only the JobOwner overloads set topLevel, so this cast holds.
						 nle.ownerFinished(((JobOwner)job.owner));
						}
					}
				}
			 // compact out the nulls
			 primaryJobs.compact();
			 // Secondary jobs never run in the world's comparison mode.
			 if (isTimeToRunSecondaryJobs &&
									 !nle.world.comparisonMode
									)
				{
				 long now=System.currentTimeMillis();
				 // Example: if the last secondary pass took 25 ms, the next one needs more than
				 // 200 ms since lastSecondaryRun.
				 if ((now-lastSecondaryRun)>
										 175+lastSecondaryRunDuration
										)
					{
					 for (int i=0; i<secondaryJobs.size(); i++)
						{
						 Job secondaryjob=(Job)secondaryJobs.elementAt(i);
						 if (secondaryjob.running)
							{
							 try
								{
								 secondaryjob.useSecondaryTimeSlice();
								}
							 catch (Exception ex)
								{
								 if (secondaryjob.owner instanceof JobOwner)
									{
									 finishJobs(secondaryJobs,((JobOwner)secondaryjob.owner));
									}
								}
							 if (!yieldIsBuggy) Thread.yield();
							}
						 else if (secondaryjob.remove)
							{
							 secondaryJobs.setElementToNullAt(i);
							 secondaryjob.removed=true;
							 if (secondaryjob.lock!=null)
								{
								 synchronized (secondaryjob.lock)
									{
									 secondaryjob.lock.notifyAll();
									}
								}
							 if (secondaryjob.topLevel&&
													 secondaryjob.owner instanceof JobOwner)
								{
								 nle.ownerFinished(((JobOwner)secondaryjob.owner));
								}
							}
						}
					 lastSecondaryRun=System.currentTimeMillis();
					 lastSecondaryRunDuration=(lastSecondaryRun-now);
					 // compact out the nulls
					 secondaryJobs.compact();
					}
				 isTimeToRunSecondaryJobs=false;
				}
			 // With no primary jobs, the thread sleeps up to 350 ms or until add notifies it.
			 if (primaryJobs.size()==0)
				{
				 synchronized (newJobsCondition)
					{
					 newJobsCondition.wait(350);
					}
				}
			}
		}
	 catch (InterruptedException ex)
		{
		}
	 catch (RuntimeException ex)
		{
		 // Any other runtime error is handled and ends the thread.
		 Exceptions.handle(ex);
		}
	}
 /**
	* For performance reasons we maintain a vector of the jobs that belong to turtle forevers
	* buttons so that if a turtle joins them it is easy to find them.
	* @param job
	* @return whether <code>job</code> belongs to a turtle forever button.
	**/
 private final boolean isTurtleForeverButtonJob(Job job)
	{
	 if (!job.topLevel)
		{
		 return false;
		}
	 if (!(job.owner instanceof SaveableButtonWidget))
		{
		 return false;
		}
	 SaveableButtonWidget button=(SaveableButtonWidget)job.owner;
	 if (button.agentClass()==
							 (turtleClass!=null?
								turtleClass:(turtleClass=classForName("nLogo.agent.Turtle")))
							 &&button.forever())
		{
		 return true;
		}
	 else
		{
		 return false;
		}
	}
 private final void sleep(int millis)
	{
	 try
		{
		 Thread.sleep(millis);
		}
	 catch (InterruptedException ex)
		{
		}
	}
 /**
  * Resolved on first use in isTurtleForeverButtonJob and cached.
  */
 private static Class turtleClass;
 static Class classForName(String name)
	{
	 try
		{
		 return Class.forName(name);
		}
	 catch (ClassNotFoundException e)
		{
		 // A missing class is raised as an Error rather than a checked exception.
		 throw new NoClassDefFoundError(e.getMessage());
		}
	}
 public JobManager()
	{
	 // Names the thread; the caller must still start it.
	 super("JobManager");
	}
}
/* vi: set sw=1: */
