/*
 * Base state shared by document and folder snapshots: a name, a type id, a version and a metadata
 * map, on top of the locator kept by DMDataImpl. Field reads, cacheName and equals synchronize on
 * the instance, so a name replaced by cacheName is seen by other readers. getMetaData hands out a
 * copy of the metadata, while getMetaDataValue and containsMetaData read the stored map directly.
 * Equality checks the parent state and all four fields, but hashCode uses only the parent's.
 */
package eu.w4.data.document.implementation;

import eu.w4.data.document.DMDocumentItemSnapshot;
import eu.w4.data.document.DMDocumentTypeId;
import eu.w4.data.implementation.DMDataImpl;
import eu.w4.data.implementation.DMLocatorImpl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class DMDocumentItemSnapshotImpl extends DMDataImpl implements DMDocumentItemSnapshot, Serializable {
    private static final long serialVersionUID = 1661421997391317450L;
    private String _name;
    private DMDocumentTypeId _documentTypeId;
    private String _version;
    private Map<String, Object> _metaData;

    public DMDocumentItemSnapshotImpl() {}

    protected DMDocumentItemSnapshotImpl(
            DMLocatorImpl locator,
            String name,
            DMDocumentTypeId typeId,
            String version,
            Map<String, Object> metaData) {
        super(locator);
        _name = name;
        _documentTypeId = typeId;
        _version = version;
        _metaData = metaData;
    }

    public synchronized String getName() {
        return _name;
    }

    public synchronized DMDocumentTypeId getDocumentTypeId() {
        return _documentTypeId;
    }

    public synchronized String getVersion() {
        return _version;
    }

    public synchronized void cacheName(String name) {
        _name = name;
    }

    /**
     * Displays the data locator of the snapshot
     * */
    public String toString() {
        return this.getDataLocator().toString();
    }

    /**
     * Checks the parent's equality first, then name, type id, version and metadata, stopping at
     * the first mismatch. A null field matches only null, and an object of any other class gives
     * false.
     */
    public synchronized boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof DMDocumentItemSnapshotImpl) {
            DMDocumentItemSnapshotImpl item = (DMDocumentItemSnapshotImpl) object;
            equal = super.equals(object);
            if (!equal) {
                return false;
            }
            if (_name != null) {
                equal &= _name.equals(item._name);
            } else {
                equal &= item._name == null;
            }
            if (!equal) {
                return false;
            }
            if (_documentTypeId != null) {
                equal = _documentTypeId.equals(item._documentTypeId);
            } else {
                equal &= item._documentTypeId == null;
            }
            if (!equal) {
                return false;
            }
            if (_version != null) {
                equal = _version.equals(item._version);
            } else {
                equal &= item._version == null;
            }
            if (!equal) {
                return false;
            }
            if (_metaData != null) {
                equal = _metaData.equals(item._metaData);
            } else {
                equal &= item._metaData == null;
            }
        }
        return equal;
    }

    public synchronized Map<String, Object> getMetaData() {
        // A null map yields a new empty map, otherwise a shallow copy, so callers can change the
        // result without touching the snapshot.
        Map<String, Object> copy;
        if (_metaData == null) {
            copy = new HashMap<String, Object>();
        } else {
            copy = new HashMap<String, Object>(_metaData);
        }
        return copy;
    }

    public Object getMetaDataValue(String name) {
        // A missing map and a missing key both give null, so a key mapped to null looks absent
        // here; containsMetaData tells these apart.
        if (_metaData == null) {
            return null;
        }
        Object value = _metaData.get(name);
        return value;
    }

    public boolean containsMetaData(String name) {
        if (_metaData != null && _metaData.containsKey(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses only the parent's hash. Objects equal under equals have already passed the parent's
     * equality, so they hash alike.
     */
    public int hashCode() {
        return super.hashCode();
    }

}
