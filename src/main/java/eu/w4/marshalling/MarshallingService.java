package eu.w4.marshalling;

import eu.w4.marshalling.w4.W4MarshallingService;
import eu.w4.marshalling.xml.XmlMarshallingService;

import java.io.InputStream;
import java.io.OutputStream;

public final class MarshallingService {

	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static MarshallingService _instance = new MarshallingService();

	/**
	 * 获取实例
	 * 
	 * @return Marshalling service instance
	 */
	public static final MarshallingService getInstance() {
		return _instance;
	}

	/**
	 * 将对象XML序列化
	 * @param object Object to marshall
	 * @return Marshalled object serialized XML
	 * @throws MarshallingException Marshalling failure
	 */
	public final String marshallXML(Object object) throws MarshallingException {
		String result = XmlMarshallingService.getInstance().marshall(object);
		return result;
	}

	/**
	 * 将序列化XML恢复成对象
	 * @param marshalledString Marshalled string
	 * @return Unmarshalled object
	 * @throws MarshallingException Unmarshalling failure
	 */
	public final Object unmarshallXML(String marshalledString)
			throws MarshallingException {
		Object result = XmlMarshallingService.getInstance().unmarshall(marshalledString);
		return result;
	}

	/**
	 * 将对象以W4格式序列化到流
	 * @param outputStream Output stream to write
	 * @param object Object to marshall
	 * @throws MarshallingException Marshalling failure
	 */
	public final void marshallW4(OutputStream outputStream, Object object)
			throws MarshallingException {
		W4MarshallingService.getInstance().marshall(outputStream, object);
	}

	/**
	 * 将W4格式的流恢复成对象
	 * @param inputStream Input stream containing data to unmarshall
	 * @return Unmarshalled object
	 * @throws MarshallingException Unmarshalling failure
	 */
	public final Object unmarshallW4(InputStream inputStream)
			throws MarshallingException {
		Object result = W4MarshallingService.getInstance().unmarshall(inputStream);
		return result;
	}
}
