/*
 * Keeps one audit-trail transaction per session key, in a map shared by every call, across calls
 * to session services. accept picks transaction-control calls on the two session services and any
 * method declaring BPM or BIZ sections. intercept finds the transaction by the call's first
 * argument, checks the method's sections against it, and publishes it in the call context while
 * the delegate runs. setAutoCommit(false) opens or widens a transaction; setAutoCommit(true) and
 * closeSession commit it and drop it.
 */
package eu.w4.common.audittrail;

import eu.w4.common.configuration.ServerConfigurationKey;
import eu.w4.common.interception.InterceptedCall;
import eu.w4.common.interception.InterceptedMethod;
import eu.w4.common.interception.Interceptor;
import eu.w4.util.log.DefaultLogSection;
import eu.w4.util.log.Log;
import eu.w4.util.log.LogFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuditTrailTransactionInterceptor implements Interceptor
{
	private static final Log _log = LogFactory.getLog(DefaultLogSection.AUDIT_TRAIL);
	
	public static String TRANSACTION_CONTEXT_KEY = "AuditTrail.Transaction";
	
	private static String CLASS_BPM_SESSION = "eu.w4.bpm.service.BPMSessionService";
	private static String CLASS_BIZ_SESSION = "eu.w4.bpm.business.service.BizSessionService";
	private static String METHOD_SETAUTOCOMMIT = "setAutoCommit";
	private static String METHOD_CLOSESESSION = "closeSession";
	private static String METHOD_COMMIT = "commit";
	private static String METHOD_ROLLBACK = "rollback";
		
	
	private static List<String> ACCEPTED_CLASS = Arrays.asList(
		CLASS_BPM_SESSION,
		CLASS_BIZ_SESSION
	);
		
	private static List<String> ACCEPTED_METHODS = Arrays.asList(
		METHOD_SETAUTOCOMMIT, 
		METHOD_CLOSESESSION, 
		METHOD_COMMIT, 
		METHOD_ROLLBACK);
	
	private static List<String> ACCEPTED_SECTIONS = Arrays.asList(
		"BPM",
		"BIZ");
	
	/**
	 * Open transactions by session key; only setAutoCommit(true) or closeSession removes an entry,
	 * after committing it.
	 */
	private Map<Object, AuditTrailTransaction> _transactions = new HashMap<Object, AuditTrailTransaction>();

	public AuditTrailTransactionInterceptor()
	{
	}

	public boolean init(Map<ServerConfigurationKey, String[]> parameters)
	{
		return AuditTrailInterceptor.isStarted();
	}
	
	@Override
	public void dispose(Map<ServerConfigurationKey, String[]> parameters)
	{}


	public boolean accept(InterceptedMethod interceptedMethod)
	{
		if (_log.isDebugEnabled())
		{
			_log.debug("in:");
			_log.debug("  interceptedMethod: " + interceptedMethod);
		}
		
		boolean isAccepted;
		
		// Control methods count only on the two session services, matched by full class name, even
		// when the method has no SECTION entry.
		if (ACCEPTED_CLASS.contains(interceptedMethod.getService().getName()) &&
			ACCEPTED_METHODS.contains(interceptedMethod.getMethodName()))
		{
			isAccepted = true;
		}
		else
		{
			// Otherwise the method's declared SECTION collection must share a name with BPM or
			// BIZ; e.g. [DM, BPM] is accepted, while [DM] or a missing entry is not.
			Object sectionObject = interceptedMethod.getContext().get(ContextKey.SECTION);
			Collection<Object> sections = (Collection<Object>)sectionObject;
			
			if (sections != null && !Collections.disjoint(ACCEPTED_SECTIONS, sections))
			{
				isAccepted = true;
			}
			else
			{
				isAccepted = false;
			}
		}
		
		if (_log.isDebugEnabled())
		{
			_log.debug("return: " + isAccepted);
		}
				
		return isAccepted;
	}

	
    /**
     * The first argument, if any, is the session key; a call with no arguments has no transaction.
     */
    public void intercept(InterceptedMethod method, InterceptedCall call) throws Exception
    {
    	boolean isTransactionPutInContext = false;
    	Map<String, Object> callContext = call.getContext();
    	// The iterator is kept because setAutoCommit reads its second argument, the Boolean mode,
    	// from it.
    	Iterator<Object> argumentIterator = call.getArguments().values().iterator();
    	Object transactionKey = argumentIterator.hasNext() ? argumentIterator.next() : null;
    	AuditTrailTransaction transaction = getTransaction(transactionKey);

    	// Store transaction in the context
		if (transaction != null)
		{
			Collection<String> declaredSections = (Collection<String>)method.getContext().get(ContextKey.SECTION);
			
			Set<String> transactionSections = transaction.getSections();
			// Each declared section must already belong to the transaction; e.g. a transaction on
			// {BPM} rejects a method in [BIZ, BPM] before anything runs.
			if (!transactionSections.containsAll(declaredSections))
			{
				throw new AuditTrailTransactionException("A transaction is started on sections " + transactionSections + " and trying to call a method in sections " + declaredSections);
			}			
			
			callContext.put(TRANSACTION_CONTEXT_KEY, transaction);
			isTransactionPutInContext = true;
		}

		try 
		{
			String methodName = method.getMethodName();
			
			// Out of a transaction (auto-commit), commit and rollback go on to the engine, which
			// refuses them. In one, the transaction ends before the call, and the call itself is
			// then recorded at once, with its own outcome, outside the transaction it ends.
			if (METHOD_ROLLBACK.equals(methodName) && transaction != null)
			{
				// Commit and rollback need the transaction's sections to equal the calling
				// service's sections exactly, so a transaction opened on BizSessionService ({BIZ,
				// BPM}) cannot be ended through BPMSessionService ({BPM}).
				this.checkTransaction(method, call, transaction, this.getTransactionSection(method, call));
				transaction.rollback();
				callContext.remove(TRANSACTION_CONTEXT_KEY);
			}
			else if (METHOD_COMMIT.equals(methodName) && transaction != null)
			{
				this.checkTransaction(method, call, transaction, this.getTransactionSection(method, call));
				// The transaction stays registered, so later calls on this key still find it until
				// auto-commit is turned back on or the session closes.
				transaction.commit();
				callContext.remove(TRANSACTION_CONTEXT_KEY);
			}
			else if (METHOD_CLOSESESSION.equals(methodName))
			{
				// removeTransaction already removes the context entry when it commits, and its
				// result is always false, so the finally block skips a second removal.
				isTransactionPutInContext = removeTransaction(method, call, transactionKey, transaction);
			}
			else if (METHOD_SETAUTOCOMMIT.equals(methodName))
			{
				// A missing second argument throws NoSuchElementException, and a null one throws
				// NullPointerException on unboxing; both happen before the delegate runs.
				boolean autoCommitMode = ((Boolean)argumentIterator.next());
				
				if (autoCommitMode)
				{
					isTransactionPutInContext = removeTransaction(method, call, transactionKey, transaction);
				}
				else
				{
					if (transaction == null)
					{
						transaction = new AuditTrailTransaction();
						_transactions.put(transactionKey, transaction);
					}
					
					// The calling service's sections are merged in as a set union; e.g. {BPM} plus
					// [BIZ, BPM] gives {BPM, BIZ}.
					transaction.addSections(this.getTransactionSection(method, call));
				}
			}
			try
			{
				// Call the delegate method
				call.invoke();
			}
			catch (Exception e)
			{
				// When the delegate fails, observers of the transaction held here are notified of
				// a rollback before the exception is rethrown unchanged.
				if (transaction != null)
				{
					transaction.rollback();
				}
	    		
				throw e;
			}
			catch (Error e)
			{
				if (transaction != null)
				{
					transaction.rollback();
				}
	    		
				throw e;
			}
		}
		finally
		{
			if (isTransactionPutInContext)
			{
				callContext.remove(TRANSACTION_CONTEXT_KEY);
			}
		}
    }
    
	private boolean removeTransaction(InterceptedMethod method, InterceptedCall call, Object transactionKey, AuditTrailTransaction transaction)
	{
		if (transaction != null)
		{
			// Commits only when the sections match the calling service exactly; otherwise
			// checkTransaction throws and the entry stays in the map.
			this.checkTransaction(method, call, transaction, this.getTransactionSection(method, call));
			transaction.commit();
			_transactions.remove(transactionKey);

			call.getContext().remove(TRANSACTION_CONTEXT_KEY);
			
			return false;
		}
		
		return false;
	}

	private AuditTrailTransaction getTransaction(Object key)
	{
		if (key != null)
		{
			return _transactions.get(key);
		}
		return null;
	}

	private boolean collectionsAreEquals(Collection<?> c1, Collection<?> c2)
	{
		return ((c1.size() == c2.size()) && c1.containsAll(c2));
	}

	private void checkTransaction(InterceptedMethod method, InterceptedCall call, AuditTrailTransaction transaction, List<String> requiredSections)
	{	
	    Collection<String> actualSections = transaction.getSections();
	    if ( ! collectionsAreEquals(requiredSections, actualSections))
	    {
	      throw new AuditTrailTransactionException("Trying to use transaction in [" + method + "]"
	        + " but it do not belong to that service");
	    }
	}


	private List<String> getTransactionSection(InterceptedMethod method, InterceptedCall call)
	{
		// Maps the calling service to the sections its transaction covers: the business session
		// covers BIZ and BPM, the BPM session only BPM, and any other service none.
		if (CLASS_BIZ_SESSION.equals(method.getServiceName()))
		{
			return Arrays.asList(new String[]{ContextSection.BIZ, ContextSection.BPM});
		}
		else if (CLASS_BPM_SESSION.equals(method.getServiceName()))
		{
			return Arrays.asList(new String[]{ContextSection.BPM});
		}
		else
		{
			return Collections.emptyList();
		}
	}
}
