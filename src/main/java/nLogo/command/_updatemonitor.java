package nLogo.command;

import nLogo.nvm.Context;
import nLogo.window.MonitorWidget;

/**
 * A monitor's code: gives the value of its reporter to the monitor that owns the job, and stays
 * where it is, so the monitor's secondary job reports again each time it is stepped. An error
 * leaves the monitor without value; it goes to the engine, which shows no dialog for a monitor,
 * once, when the reporter starts failing.
 */
public final strictfp class _updatemonitor extends Command {
    private boolean failing = false;
    public final void perform( Context context ) {
        Object value = null;
        try {
            value = arg0.report( context );
            failing = false;
        } catch( LogoException ex ) {
            if( !failing ) {
                failing = true;
                context.runtimeError( ex );
            }
        }
        ( (MonitorWidget) context.job.owner ).value( value );
    }
    public final Syntax getSyntax() {
        return new Syntax( new int[]{ 1023 } );
    }
    public _updatemonitor() { super( false, "OTP" ); }
}
