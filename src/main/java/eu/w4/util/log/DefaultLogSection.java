package eu.w4.util.log;

/**
 * Default list of available log section.
 */
public enum DefaultLogSection implements LogSection {
	/**
	 * BPM API.
	 */
	BPMAPI("bpmapi"),
	/**
	 * BPM UTIL.
	 */
	BPMUTIL("bpmutil"),
	/**
	 * Document Manager.
	 */
	DMAPI("dm"),
	/**
	 * Internal document manager.
	 */
	EMBEDDED_ECM("embedded_ecm"),
	/**
	 * Marshalling.
	 */
	MARSHALL("marshall"),
	/**
	 * Marshalling I/O.
	 */
	MARSHALL_IO("marshall_io"),
    /**
     * Audit Trail stuff.
     */
    AUDIT_TRAIL("audit_trail"),
    /**
     * Advanced BPM Interceptor stuff. 
     */
    INTERCEPTOR("interceptor"),
    /**
     * Advanced JDBC stuff. 
     */
    JDBC("jdbc");
	
	/**
	 * Section name.
	 */
	private final String _name;

	/**
	 * Construct a log section.
     * @param name section name
     */
    private DefaultLogSection(final String name) {
        // The name is the key LogFactory caches loggers under, and it is also used in JdkLogger's
        // per-logger level key "bpm.log.<name>.level", so renaming a section changes which
        // configuration entry applies.
        _name = name;
    }

    /**
	 * Retrieve log section name.
     * @return section name
     */
    public String getName() {
        return _name;
    }
}
