package unnamed;

/*
 * Обработчик ответа сервера лицензирования
 */
public interface ActivationResponseHandler extends LicenseCallback {
}
