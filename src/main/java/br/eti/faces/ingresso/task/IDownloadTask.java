/*
 * Callback receiving a downloaded stream, or notice that download failed.
 */
package br.eti.faces.ingresso.task;

import java.io.InputStream;

public interface IDownloadTask 
{
	void didDownload ( InputStream inputStream );
	void didNotDownload ( );
}
