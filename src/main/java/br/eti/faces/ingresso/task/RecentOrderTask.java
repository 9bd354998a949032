package br.eti.faces.ingresso.task;

/**
 * The download task of the order history: the same GET as DownloadTask.
 */
public class RecentOrderTask extends DownloadTask {

}
