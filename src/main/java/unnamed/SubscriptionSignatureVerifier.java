package unnamed;

import com.norsavia.shared.SdkUtils;

/**
 * Проверяет сигнатуру подписки
 * 
 */
public final class SubscriptionSignatureVerifier {
	/**
	 * Блокирующий вызов алгоритма проверки
	 * @param body Тело подписки
	 * @return <b>true</b> - если сигнатура верная
	 */
	public static boolean verifySignature(byte[] body) {
		boolean result = SdkUtils.checkSubscriptionBufferSignatureJni(body,
				body.length);
		return result;
	}
}
