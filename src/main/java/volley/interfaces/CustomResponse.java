/*
 * Callback receiving a result string and an integer identifying its api.
 */
package volley.interfaces;

public interface CustomResponse {
	
	public void onCustomResponse(String result,int api);

}
