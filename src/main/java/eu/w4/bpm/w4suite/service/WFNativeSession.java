package eu.w4.bpm.w4suite.service;

import eu.w4.bpm.BPMInternalException;
import eu.w4.bpm.BPMRuntimeException;
import eu.w4.bpm.service.BPMSessionId;
import eu.w4.marshalling.w4.DoNotCrossNetwork;

import fr.w4.TWFexception;
import fr.w4.session.TWFnativeSession;
import fr.w4.session.TWFnoSessionOpenException;
import fr.w4.session.TWFsessionContext;
import fr.w4.session.TWFsessionPool;
import fr.w4.session.TWFtransactionException;

import java.util.concurrent.Semaphore;

/**
 * Holds per-session connection state and a mutex, so it is marked to stay out of network
 * marshalling.
 */
@DoNotCrossNetwork
public final class WFNativeSession extends TWFnativeSession
{
	private static final boolean IS_FAIR = true;
	private static final int MUTEX_PERMIT_NB = 1;
	private static final long NO_HOLDING_THREAD_ID = 0;
	private static final long serialVersionUID = -5075478253342686750L;

	/**
	 * A single fair permit serialises use of the channel: a thread holds it from openConnection to
	 * closeConnection and waiters get it in arrival order.
	 */
	private final Semaphore _channelMutex = new Semaphore( MUTEX_PERMIT_NB, IS_FAIR ); // IS_FAIR means compliance with the thread call order 
	private long _holdingThreadId = NO_HOLDING_THREAD_ID; // Synchronized by the channelMutex
	private TWFsessionContext _savedSessionContext;
	private boolean _isConnectionOpen; 
	private boolean _isAutoCommit = true;
	private int _connectionHandle;
	private long _lastCallTime;
	private BPMSessionId _sessionId;

	public WFNativeSession( final String serverHost, final String instanceName )
	{
		super( serverHost, instanceName );
		updateLastCallTime();
	}

	/**
	 * Opens a connection with the server. 
	 * The connection must not be opened before (see {@link TWFnativeSession}).
	 * 
	 * Sets the channel unavailable if necessary: thread unsafe.    
	 * 
	 * @return the connection handle
	 * @throws TWFexception
	 */
	@Override
	public int openConnection() throws TWFexception
	{
		// Blocks until the channel is free, so concurrent calls on one session wait here rather
		// than interleave on the connection.
		setHoldingThread();
		final int connectionHandle;
		updateLastCallTime();
		if ( _isConnectionOpen )
		{
			throw new BPMInternalException( "The connection should be closed" );
		}
		checkNoSavedSessionContext();
		try
		{
			// Any session context already bound to this thread is saved and restored on close, so
			// a nested use of another session is not lost.
			_savedSessionContext = TWFsessionPool.getSessionContext();
			removeFromSessionPool();
		}
		catch ( TWFnoSessionOpenException e )
		{
			_savedSessionContext = null;
		}
		// A zero handle means no physical channel; otherwise the kept channel is reattached to the
		// session pool rather than reopened.
		if ( _connectionHandle == 0 )
		{
			_connectionHandle = super.openConnection();
		}
		else
		{
			addToSessionPool();
		}
		_isConnectionOpen = true;
		connectionHandle = _connectionHandle;
		return connectionHandle;
	}

	/**
	 * Closes the connection with the server if possible, and restores the saved session context if necessary.
	 * Sets the channel available.
	 * 
	 *  Marks the channel free: thread unsafe.
	 * 
	 * @throws TWFexception
	 */
	@Override
	public void closeConnection() throws TWFexception
	{
		final long currentThreadId = Thread.currentThread().getId();
		// Only the thread that acquired the mutex may close; a call from any other thread does
		// nothing and releases nothing.
		if ( _holdingThreadId == currentThreadId )
		{
			if ( isChannelOpen() )
			{
				// The channel is kept open while a transaction is pending or other threads wait,
				// saving a reconnect; it closes only in autocommit with no waiter.
				if ( ! wfIsAutoCommit() || _channelMutex.hasQueuedThreads() )
				{
					removeFromSessionPool();
				}
				else
				{
					super.closeConnection();
					_connectionHandle = 0;
				}
				if ( isThereASavedSessionContext() )
				{
					TWFsessionPool.addSessionContext( _savedSessionContext );
					_savedSessionContext = null;
				}
			}
			else
			{
				checkNoSavedSessionContext();
			}
			_isConnectionOpen = false;
			_holdingThreadId = NO_HOLDING_THREAD_ID;
			// Released last, after all fields are reset, so the next holder sees a consistent
			// state.
			_channelMutex.release(); // _channelMutex memory barrier takes account of all modif
		}
	}

	/**
	 * @return the stored auto commit state
	 */
	public boolean wfIsAutoCommit()
	{
		return _isAutoCommit;
	}

	/**
	 * Sets and stores the auto commit state.
	 * 
	 * @see fr.w4.session.TWFnativeSession#wfSetAutoCommit(boolean)
	 */
	@Override
	public void wfSetAutoCommit( final boolean autoCommit ) throws TWFtransactionException, TWFexception
	{
		// The stored flag is updated only after the server accepts the change, so a failure leaves
		// the two in step.
		super.wfSetAutoCommit( autoCommit );
		_isAutoCommit = autoCommit;
	}

	/**
	 * @return the last call time - NOT the saved connection time!.
	 */
	public long getLastCallTime()
	{
		return _lastCallTime;
	}

	@Override
	public String toString()
	{
		return super.toString() + " (" + getActorId() + ", " + getLoginId() + ", " + getLastCallTime() + ")";
	}

	/**
	 * Access method to the session identifier.
	 *
	 * @return
	 * 		Session identifier.
	 */
	BPMSessionId getSessionId( )
	{
		return _sessionId;
	}

	/**
	 * Sets the session id.
	 */
	void setSessionId( final BPMSessionId sessionId )
	{
		_sessionId = sessionId;
	}

	private void updateLastCallTime()
	{
		_lastCallTime = System.currentTimeMillis();
	}

	private void checkNoSavedSessionContext()
	{
		if ( isThereASavedSessionContext() )
		{
			throw new BPMInternalException( "The saved session context should be null. Here: " + _savedSessionContext );
		}
	}

	private boolean isChannelOpen()
	{
		return _connectionHandle != 0;
	}

	private boolean isThereASavedSessionContext()
	{
		return _savedSessionContext != null;
	}

	/**
	 * Acquires the channel mutex and marks the current thread as its holder.
	 */
	private void setHoldingThread()
	{
		try
		{
			_channelMutex.acquire(); // _channelMutex memory barrier takes account of all modif
		}
		catch ( InterruptedException ie )
		{
			throw new BPMRuntimeException( "Interruption while waiting for channel mutex", ie ); 
		}
		final long currentThreadId = Thread.currentThread().getId();
		// Having the permit with a holder already recorded means the state is corrupt, so it fails
		// instead of sharing the channel.
		if ( _holdingThreadId != NO_HOLDING_THREAD_ID )
		{
			throw new ThreadSafetyException( toString(), _holdingThreadId, currentThreadId );
		}
		_holdingThreadId = currentThreadId;
	}

	@DoNotCrossNetwork
	private static class ThreadSafetyException extends BPMRuntimeException
	{
		private static final long serialVersionUID = -4104121953077008877L;

		ThreadSafetyException( final String wfNativeSessionDescription, final long holdingThreadId, final long accessingThreadId )
		{
			super( "Session " + wfNativeSessionDescription + " currently hold by thread #" + holdingThreadId + ", access denied to thread #" + accessingThreadId );
		}
	}
}
