/*
 * Supplies JDBC connections for the embedded ECM, either opened fresh on each call or drawn from a
 * bounded pool. createNew builds an instance whose constructor registers the configured driver
 * with DriverManager; callers then pair getConnection with releaseConnection. Pooling applies only
 * when usePool is true and the maximum size is non-zero: _connections then counts every pooled
 * connection and _freeConnections holds released ones, both guarded by the instance monitor.
 */
package eu.w4.data.document.eecm.service.implementation;

import eu.w4.data.document.eecm.EmbeddedECMRuntimeException;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EmbeddedECMConnectionManager
{
	// ---------------------------------------
	// -- LOGGER
	// --------------------------------------- //
	private static final Log _log = LogFactory.getLog(DefaultLogSection.EMBEDDED_ECM);

	/**
	 * All connections created.
	 */
	private final List<Connection> _connections = new ArrayList<Connection>();

	/**
	 * All free connections.
	 */
	private final List<Connection> _freeConnections = new ArrayList<Connection>();

	private String _sqlDriverClassName;
	private String _sqlUrl;
	private String _sqlUsername;
	private String _sqlPassword;
	/**
	 * Zero turns pooling off even when _usePool is true, as checked in getConnection and
	 * releaseConnection.
	 */
	private int _poolMaxSize;
	private boolean _usePool;


	private EmbeddedECMConnectionManager(boolean usePool, int poolMaxSize, String sqlDriverClassName, String sqlUrl, String sqlUsername, String sqlPassword) throws EmbeddedECMRuntimeException
	{
		this._usePool = usePool;
		this._poolMaxSize = poolMaxSize;

		this._sqlDriverClassName = sqlDriverClassName;
		this._sqlUrl = sqlUrl;
		this._sqlUsername = sqlUsername;
		this._sqlPassword = sqlPassword;

		registerDriver();
	}

	/**
	 * Loads the driver class by name, creates it through its no-argument constructor and registers
	 * it, so createConnection can reach it through DriverManager; each failure is logged and
	 * rethrown as EmbeddedECMRuntimeException, which aborts construction.
	 */
	private void registerDriver()
	{
		Class<?> driverClass = null;
		try
		{
			driverClass = Class.forName(_sqlDriverClassName);
		}
		catch (ClassNotFoundException ex)
		{
			String message = "Cannot load driver class [" + _sqlDriverClassName + "] for SQL connections";
			_log.error(message, ex);
			throw new EmbeddedECMRuntimeException(message, ex);
		}

		Driver driver;
		try
		{
			driver = (Driver) driverClass.newInstance();
		}
		catch (InstantiationException ex)
		{
			String message = "Cannot create instance of given SQL driver class [" + _sqlDriverClassName + "]";
			_log.error(message, ex);
			throw new EmbeddedECMRuntimeException(message, ex);
		}
		catch (IllegalAccessException ex)
		{
			String message = "Cannot create instance of given SQL driver class [" + _sqlDriverClassName + "]";
			_log.error(message, ex);
			throw new EmbeddedECMRuntimeException(message, ex);
		}

		try
		{
			DriverManager.registerDriver(driver);

		}
		catch (SQLException ex)
		{
			String message = "Cannot use given SQL driver class [" + _sqlDriverClassName + "]";
			_log.error(message, ex);
			throw new EmbeddedECMRuntimeException(message, ex);
		}
	}

	/**
	 * This is the only way to build an instance, as the constructor is private; each call
	 * registers a new driver instance and yields its own pool.
	 */
	static synchronized EmbeddedECMConnectionManager createNew(boolean usePool, int poolMaxSize, String sqlDriverClassName, String sqlUrl, String sqlUsername, String sqlPassword) throws EmbeddedECMRuntimeException
	{
		_log.debug("Creating new connection manager for embedded ECM..., Use Pool : " + usePool + ", pool max size : " + poolMaxSize);
		return new EmbeddedECMConnectionManager(usePool, poolMaxSize, sqlDriverClassName, sqlUrl, sqlUsername, sqlPassword);
	}

	/**
	 * @return A new Connection.
	 * @throws SQLException, if an error occurs when getting new connection.
	 */
	private Connection createConnection() throws SQLException
	{
		Connection connection;
		connection = DriverManager.getConnection(_sqlUrl, _sqlUsername, _sqlPassword);
		return connection;
	}

	/**
	 * Tracking the connection in _connections makes it count toward the pool size and lets
	 * closeAll close it.
	 */
	private Connection getNewConnection() throws SQLException
	{
		Connection connection = createConnection();
		_connections.add(connection);
		return connection;
	}

	/**
	 * Takes free connections from the front of the list, dropping closed ones from both lists so
	 * they stop counting toward the size; if none is usable it opens and tracks a new one. An
	 * SQLException from isClosed becomes EmbeddedECMRuntimeException.
	 */
	private Connection getFirstConnection() throws SQLException
	{
		Connection first = null;
		try
		{
			do
			{
				if (first != null)
				{
					this._connections.remove(first);
				}
				if (this._freeConnections.size() > 0)
				{
					first = this._freeConnections.remove(0);
				}
				else
				{
					first = null;
				}
			}
			while (first != null && first.isClosed());
		}
		catch (SQLException e)
		{
			throw new EmbeddedECMRuntimeException("An error occurred while retrieving free connection from pool", e);
		}

		if (first == null)
		{
			first = getNewConnection();
			return first;
		}

		return first;
	}

	/**
	 * Get the free connections available. If none can be found, then a new one
	 * is created, or, when the pool is full, one is waited for.
	 * 
	 * @return The first connection ready to use.
	 * @throws SQLException
	 */
	synchronized Connection getConnection() throws SQLException
	{
		// Example with a maximum of 2: the first two calls open and track connections, and the
		// third waits until releaseConnection adds one to _freeConnections.
		if (_poolMaxSize != 0 && _usePool)
		{
			_log.debug("Get connection from pool...");
			if (this._freeConnections.size() > 0)
			{
				_log.debug("Get the first free connection...");
				return this.getFirstConnection();
			}
			else if (this._connections.size() >= this._poolMaxSize)
			{
				try
				{
					_log.debug("Waiting for an available connection...");
					while (this._freeConnections.isEmpty())
					{
						// wait gives up the monitor so releaseConnection can run, and the loop
						// checks the free list again after each wake-up.
						this.wait();
					}
				}
				catch (InterruptedException e)
				{
					if (_log.isErrorEnabled())
					{
						_log.error("Wait was interrupted", e);
					}
				}
				// After an interrupted wait no connection may be free; getFirstConnection then
				// creates a new one, so the pool can grow past its maximum size.
				return this.getFirstConnection();
			}
			else
			{
				_log.debug("Create and get new connection in the pool...");
				return this.getNewConnection();
			}
		}
		else
		{
			_log.debug("Create connection...");
			// Without pooling the connection is not tracked, so closeAll never closes it;
			// releaseConnection closes it instead.
			return this.createConnection();
		}
	}

	/**
	 * Free an already used connection. When no pool is used it is closed.
	 * 
	 * @param connection
	 *            the connection to free.
	 */
	synchronized void releaseConnection(Connection connection)
	{
		if (_poolMaxSize != 0 && _usePool)
		{
			this._freeConnections.add(connection);
			// Wakes one thread blocked in getConnection.
			this.notify();
		}
		else
		{
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				_log.error(e);
			}
		}
	}

	/**
	 * Close all managed connections
	 */
	synchronized void closeAll()
	{
		// Only pooled connections are in this list; a failed close is logged and the rest are
		// still closed.
		for (Connection connection : _connections)
		{
			try
			{
				connection.close();
			}
			catch (SQLException e)
			{
				if (_log.isErrorEnabled())
				{
					_log.error("Error when closing connection", e);
				}
			}
		}
	}

}
