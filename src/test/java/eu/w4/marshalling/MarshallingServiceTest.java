/*
 * Round-trips a list through both MarshallingService formats and checks that everything comes back
 * intact: a variable map and an exception with a cause. The W4 format goes through a byte stream,
 * and the XML format goes through whatever marshallXML returns. The same checks then run on both
 * results.
 */
package eu.w4.marshalling;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.w4.bpm.BPMDataType;
import eu.w4.bpm.BPMException;
import eu.w4.bpm.BPMVariableMap;
import eu.w4.bpm.BPMVariables;
import eu.w4.util.Blob;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * What the services carry (a variable map with a date, a byte array and a list; an
 * exception with its cause) goes through the w4 and the XML formats and comes back equal. A Blob
 * compares its bytes by reference, so its data is compared as an array.
 */
public class MarshallingServiceTest
{
  @Test
  public void variablesAndExceptionsRoundTripInBothFormats() throws Exception
  {
    final MarshallingService l_service = MarshallingService.getInstance();
    final BPMVariableMap l_variables = BPMVariables.createVariableMap();
    // The trailing 123 ms checks that millisecond precision survives.
    l_variables.put("due", BPMVariables.createVariable("due", BPMDataType.DATE, new Date(1700000000123L)));
    // The bytes 0, -1, 127 and -128 cover the zero and sign boundaries of a signed byte.
    l_variables.put("scan", BPMVariables.createVariable("scan", BPMDataType.BLOB, new Blob(new byte[] { 0, 1, -1, 127, -128 })));
    // The non-ASCII character "é" checks that character encoding is preserved.
    l_variables.put("tags", BPMVariables.createVariable("tags", BPMDataType.STRING_LIST, new ArrayList<String>(Arrays.asList("a", "b\u00e9"))));
    final BPMException l_exception = new BPMException("outer", new IllegalArgumentException("inner"));
    final List<Object> l_carried = Arrays.asList(l_variables, l_exception);

    final ByteArrayOutputStream l_bytes = new ByteArrayOutputStream();
    l_service.marshallW4(l_bytes, l_carried);
    final Object l_fromW4 = l_service.unmarshallW4(new ByteArrayInputStream(l_bytes.toByteArray()));
    final Object l_fromXml = l_service.unmarshallXML(l_service.marshallXML(l_carried));

    // Each decoded result must be a list holding the map first and then the exception.
    for (Object l_back : new Object[] { l_fromW4, l_fromXml })
    {
      final List<?> l_list = (List<?>) l_back;
      final BPMVariableMap l_map = (BPMVariableMap) l_list.get(0);
      assertEquals(l_variables.keySet(), l_map.keySet());
      assertEquals(l_variables.get("due"), l_map.get("due"));
      assertEquals(l_variables.get("tags"), l_map.get("tags"));
      final Blob l_blob = l_map.get("scan").getValue();
      assertArrayEquals(new byte[] { 0, 1, -1, 127, -128 }, l_blob.getData());
      final BPMException l_thrown = (BPMException) l_list.get(1);
      assertEquals("outer", l_thrown.getMessage());
      assertEquals(IllegalArgumentException.class, l_thrown.getCause().getClass());
      assertEquals("inner", l_thrown.getCause().getMessage());
      // Matching top frames show that the stack trace is carried along, not rebuilt at decoding
      // time.
      assertEquals(l_exception.getStackTrace()[0].toString(), l_thrown.getStackTrace()[0].toString());
    }
  }
}
