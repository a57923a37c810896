package unnamed;

/** 
 * Следит за выполнением http-запроса 
 *
 */
public interface ResultCallback2 {
	/** 
	 * Отзывает свои обещания, если запрос отклонен сервером или исключение 
	 * Если запрос успешен, то дает результат в виде переданной в нее строки 
	 *
	 * @param errorCode 		- принимаемые значения: OK, NOTCONNECTED, 
	 * 							HTTPERROR, CANCELLED, INTERRUPTED, SSLERROR 
	 * @param responseBody 		- ответ сервера
	 */
	void onResult(final int errorCode, final String responseBody);
}
