package eu.w4.bpm;

import eu.w4.bpm.implementation.BPMBuiltinDataTypeImpl;
import eu.w4.bpm.implementation.BPMBuiltinListDataTypeImpl;
import eu.w4.data.DMLocator;
import eu.w4.util.Blob;
import eu.w4.util.Signature;

import java.util.Date;
import java.util.List;

/**
 * This interface defines the way bpm data types are seen by BPM API's clients.
 *
 * Two kinds of types are available in w4: <i>Basic Types</i> & <i>Business Types</i>.
 *
 * <i>Basic Types</i> are types being handled natively by the BPM server. They are available through constants defined
 * in this interface:
 * <ul>
 * <li><b>INTEGER</b>: a type representing int values (native representation: Integer)</li>
 * <li><b>STRING</b>: a type representing String values (native representation: String)</li>
 * <li><b>DATE</b>: a type representing Date values (native representation: Date)</li>
 * <li><b>DATA</b>: a type representing native objects references (native representation: BPMDataLocator)</li>
 * <li><b>DOCUMENT</b>: a type representing Documents references (native representation: DMLocator)</li>
 * <li><b>BLOB</b>: a type representing W4 BLOBs values (native representation: Blob)</li>
 * <li><b>SIGNATURE</b>: a type representing W4 Signature (native representation: Signature)</li>
 * </ul>
 *
 * <i>Basic Types</i> may either be views as <b>single</b> or <b>list</b> types. Values having a <b>list</b> type are
 * lists of values and hold a reference to the type of each element they are containing.
 * There are as many <i>Basic List Types</i> as <i>Basic Types</i> and no others.
 *
 * <i>Business Types</i> are the w4bpm acceptation of the <i>Structured Data Type</i> defined by the <b>WfXML</b> format
 * (refer to the java object marshaling specification for more details about the wfxml format).
 *
 * @see eu.w4.bpm.BPMVariable
 * @see eu.w4.bpm.BPMParameter
 */
public interface BPMDataType<T> extends BPMLabelledEntity {

    /**
     * Built-in type representing java's Integer class instances values.
     */
    public static final BPMDataType<Integer> INTEGER = new BPMBuiltinDataTypeImpl<Integer>(Integer.class);

    /**
     * Built-in type representing java's String class instances values.
     */
    public static final BPMDataType<String> STRING = new BPMBuiltinDataTypeImpl<String>(String.class);

    /**
     * Built-in type representing values referencing external repositories business instances values
     * (e.g. Lotus Notes, etc.).
     * The native representation of this type is a <code>BPMDataLocator</code> object.
     */
    public static final BPMDataType<BPMDataLocator> DATA = new BPMBuiltinDataTypeImpl<BPMDataLocator>(BPMDataLocator.class);

    /**
     * Built-in type representing java's Date class instances values.
     */
    public static final BPMDataType<Date> DATE = new BPMBuiltinDataTypeImpl<Date>(Date.class);

    /**
     * Built-in type representing w4's CM documents values.
     * The native representation of this type is a <code>DMLocator</code> object.
     */
    public static final BPMDataType<DMLocator> DOCUMENT = new BPMBuiltinDataTypeImpl<DMLocator>(DMLocator.class);

    /**
     * Built-in type representing w4's Blob instances values.
     */
    public static final BPMDataType<Blob> BLOB = new BPMBuiltinDataTypeImpl<Blob>(Blob.class);

    /**
     * Built-in type representing w4's Signature instances values.
     */
    public static final BPMDataType<Signature> SIGNATURE = new BPMBuiltinDataTypeImpl<Signature>(Signature.class);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic integer</b> values.
     */
    public static final BPMDataType<List<? extends Integer>> INTEGER_LIST = new BPMBuiltinListDataTypeImpl<Integer>(INTEGER);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic string</b> values.
     */
    public static final BPMDataType<List<? extends String>> STRING_LIST = new BPMBuiltinListDataTypeImpl<String>(STRING);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic data</b> values.
     */
    public static final BPMDataType<List<? extends BPMDataLocator>> DATA_LIST = new BPMBuiltinListDataTypeImpl<BPMDataLocator>(DATA);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic date</b> values.
     */
    public static final BPMDataType<List<? extends Date>> DATE_LIST = new BPMBuiltinListDataTypeImpl<Date>(DATE);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic document</b> values.
     */
    public static final BPMDataType<List<? extends DMLocator>> DOCUMENT_LIST = new BPMBuiltinListDataTypeImpl<DMLocator>(DOCUMENT);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic blob</b> values.
     */
    public static final BPMDataType<List<? extends Blob>> BLOB_LIST = new BPMBuiltinListDataTypeImpl<Blob>(BLOB);

    /**
     * Built-in <b>list</b> type representing lists of actual <b>basic signature</b> values.
     */
    public static final BPMDataType<List<? extends Signature>> SIGNATURE_LIST = new BPMBuiltinListDataTypeImpl<Signature>(SIGNATURE);

    /**
     * Returns the business identifier of the type
     *
     * @return the business instance identifier
     */
    BPMId getBusinessTypeId();

    /**
     * Associates a new business type identifier to the type
     *
     * @param id the business type identifier
     */
    void setBusinessTypeId(BPMId id);

    /**
     * Returns the native java class of this declared data type.
     * <b>Be aware that the returned class may represent a java interface.</b>
     *
     * @return java class of the data type
     */
    Class<T> getDataClass();

    /**
     * Returns true if the type is a list of type, false otherwise
     *
     * @return true if it is a list, false otherwise
     */
    boolean isList();

    /**
     * Return the native type of the list value or null if its not a
     * bpm list value.
     *
     * @return native type of the list value
     */
    BPMDataType<?> getListElementType();

}
