/*
 * Lists the signed-in user's recent orders. For a user with no stored login, onCreate shows a
 * prompt to log in and closes. With stored credentials, it authenticates through AuthService when
 * online or shows the orders cached in DBHelper when offline. After a successful login,
 * didFoundUser asks RecentOrderService for the orders using this activity's RecentOrderTask.
 * didFound then asks for each order's details, and each reply in didFoundOrders is saved to the
 * database and counted. RecentOrderTask.onPostExecute uses the shared erro field to choose what to
 * show: the sorted orders with click navigation, a cached fallback on network error, or an error
 * message.
 */
package br.eti.faces.ingresso.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import br.eti.faces.ingresso.Ingresso;
import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.fragment.GoogleAnalyticsFragmentActivity;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.Erro;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.UserSession;
import br.eti.faces.ingresso.service.AuthService;
import br.eti.faces.ingresso.service.IAuthService;
import br.eti.faces.ingresso.service.IOrderService;
import br.eti.faces.ingresso.service.IRecentOrderService;
import br.eti.faces.ingresso.service.RecentOrderService;
import br.eti.faces.ingresso.util.AppStatus;
import br.eti.faces.ingresso.view.ErrorView;
import br.eti.faces.ingresso.widget.adapter.RecentOrderAdapter;

import com.newrelic.agent.android.NewRelic;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentOrderActivity extends GoogleAnalyticsFragmentActivity implements IRecentOrderService, IAuthService, IOrderService {
    private ActivityDecorator decorator;
    ListView lv;
    private RecentOrderHandler handler;
    private Order order;
    /**
     * Checked at the start of onCreate and set back to false at its end; set to true when an order
     * row is opened.
     */
    private boolean autenticado = false;
    /**
     * Last error from any service callback; null until one arrives, and both ErrorOrderHandler and
     * RecentOrderTask branch on it.
     */
    private Erro erro;
    /**
     * Collects each detailed order delivered to didFoundOrders.
     */
    private List<Order> ordersList;
    private ErrorOrderHandler errorHandler;
    /**
     * The list the screen shows, set through monta or read from the database cache.
     */
    private List<Order> orders;
    private ErrorView errorView;
    private AlertDialog.Builder builder;
    RecentOrderAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * sizeOrders counts detail requests sent in updateCache and countOrders counts replies; the
     * network indicator stops when they match.
     */
    private int countOrders = 0;
    private int sizeOrders = 0;
    /**
     * Makes sure the log-in prompt is shown at most once; after that the screen just finishes.
     */
    private boolean user = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.activity_frame);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View activityView = inflater.inflate(R.layout.order_list, null, false);
        frameLayout.addView(activityView);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.meus_pedidos);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        errorView = new ErrorView(this);
        ordersList = new ArrayList<Order>();
        handler = new RecentOrderHandler();
        lv = (ListView) findViewById(R.id.list);
        erro = null;
        decorator = new ActivityDecorator(this);
        if(!autenticado) {
            // A non-empty stored login means an account is saved, so the screen can sign in
            // without asking the user.
            if(Preferences.getInstance(this).getAccount().getLogin().length() > 0) {
                String login;
                String pass;
                // Wait until the stored credentials are available
                do {
                    login = Preferences.getInstance(this).getAccount().getLogin();
                    pass = Preferences.getInstance(this).getAccount().getPassWord();
                } while ((login == null && pass == null) || ("".equals(login) && "".equals(pass)));
                // Online goes through authentication; offline shows the orders cached in the
                // database.
                AppStatus appStatus = AppStatus.getInstance(this);
                if(appStatus.isOnline(this)) {
                    AuthService service = new AuthService();
                    service.setDelegate(this);
                    decorator = new ActivityDecorator(this);
                    decorator.startNetworkActivity(R.string.message_login);
                    service.authUser(this, login, pass, "", "");
                } else {
                    orders = DBHelper.getInstance(this).getOrders();
                    // An empty cache shows no_found_orders in place of the list.
                    if(orders.size() == 0){
                        decorator.stopNetworkActivity();
                        errorView.callView(lv, R.string.no_found_orders);
                    } else {
                        lv.setAdapter(new RecentOrderAdapter(this, orders));
                    }
                }
            }else {
                // Without a stored login a non-cancellable dialog asks the user to log in, and
                // pressing OK closes the screen.
                if (!user) {
                    user = true;
                    progressDialog = new ProgressDialog(this);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.ingresso_com);
                    String mensagem = getString(R.string.please_login);
                    builder.setMessage(mensagem)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    finish();
                }
            }
        }
        autenticado = false;
        NewRelic.startInteraction(this.getClass().getSimpleName());
    }

    @Override
    public void didFound(List<Order> orderList) {
        updateCache(orderList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resets both counters, then sends one detail lookup per order. With an empty list nothing is
     * requested, so the indicator is stopped at once. With three orders, sizeOrders becomes 3 and
     * the indicator stops when the third didFoundOrders reply brings countOrders to 3.
     */
    private void updateCache(List<Order> orderList) {
        RecentOrderService service = new RecentOrderService();
        service.setDelegateOrder(this);
        sizeOrders = 0;
        countOrders = 0;
        AppStatus status = AppStatus.getInstance(this);
        if(status.isOnline(this)){
            // The database is cleared only when online, so the cache survives offline use and is
            // refilled by the detail replies stored in didFoundOrders.
            DBHelper.getInstance(this).deleteOrder();
        }
        for(int i=0; i < orderList.size(); i++){
            Order order = orderList.get(i);
            sizeOrders++;
            service.findRecentOrderDetailGUID(order.getIdVendaGuid(),order);
        }
        if(sizeOrders == 0){
            decorator.stopNetworkActivity();
        }
        // The summary list passed in, not the detailed ordersList, becomes the list the screen
        // shows.
        monta(orderList);
    }

    private void monta(List<Order> orderList) {
        orders = orderList;
    }

    @Override
    public void didNotFound(Erro erro) {
        this.erro = erro;
        decorator.stopNetworkActivity();
    }

    @Override
    public void didFoundUser(UserSession conta) {
        decorator.stopNetworkActivity();
        // Posts to RecentOrderHandler, which shows a loading indicator while the orders are
        // fetched.
        handler.sendEmptyMessage(0);
        RecentOrderService service = new RecentOrderService();
        service.setDelegate(this);
        // This activity's own task subclass is used so that its onPostExecute draws the result on
        // this screen.
        service.setTask(new RecentOrderTask());
        service.findRecentOrders(UserSession.getCustomer(this),UserSession.getSignature(this));
    }

    @Override
    public void didNotFoundUser(Erro erro) {
        this.erro = erro;
        decorator.stopNetworkActivity();
        // The error message is shown through a handler message instead of directly in the
        // callback.
        errorHandler = new ErrorOrderHandler();
        errorHandler.sendEmptyMessage(0);
    }

    @Override
    public void didFoundOrders(Order order) {
        countOrders++;
        ordersList.add(order);
        // Each detailed order is also written to the database for offline viewing.
        DBHelper.getInstance(this).addOrder(order);
        if(sizeOrders == countOrders){
            decorator.stopNetworkActivity();
        }
    }

    @Override
    public void didNotFoundOrders(Erro erro) {
        this.erro = erro;
        decorator.stopNetworkActivity();
    }

    private class ErrorOrderHandler extends Handler {
        public void handleMessage(Message msg) {
            // Error 17 has its own message string; any other error shows its own name, and the
            // list then shows result_none.
            if(erro.getId()==17) {
                errorView.callView(getString(R.string.erro17));
            } else {
                errorView.callView(erro.getName(RecentOrderActivity.this));
            }
            errorView.callView(lv, getString(R.string.result_none));
        }
    }

    private class RecentOrderHandler extends Handler {
        public void handleMessage(Message msg) {
            // Replaces the decorator field, so the later stopNetworkActivity calls stop this
            // loading indicator.
            decorator = new ActivityDecorator(RecentOrderActivity.this);
            decorator.startNetworkActivity(R.string.loading_account_message);
        }
    }

    private class RecentOrderTask extends br.eti.faces.ingresso.task.RecentOrderTask {
        protected void onPostExecute(InputStream result) {
            // A null erro means no callback has reported a failure.
            if(erro==null) {
                if (orders != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sorts newest date first; on equal dates open orders come first,
                            // because true compares above false and the comparison is reversed.
                            Collections.sort(orders, new Comparator<Order>() {
                                @Override
                                public int compare(Order x, Order y) {
                                    int res = y.getDate().compareTo(x.getDate());
                                    if(res == 0){
                                        res = y.isOpen().compareTo(x.isOpen());
                                    }
                                    return res;
                                }
                            });
                            final RecentOrderAdapter adapter = new RecentOrderAdapter(RecentOrderActivity.this, orders);
                            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    // The chosen order is stored on the application for the next
                                    // screen; only open orders lead to another screen.
                                    order = orders.get(position);
                                    Ingresso app = (Ingresso) getApplication();
                                    app.setOrder(order);
                                    autenticado = true;
                                    app.setOrder(order);

                                    if (order.isOpen()) {
                                        // Payment status R opens the fraud voucher screen; certain
                                        // delivery type ids open the ticket or home-ticket
                                        // screens, and any other opens the voucher screen.
                                        if ("R".equals(order.getTickets().getStatusPagamento())) {
                                            Intent intent = new Intent(RecentOrderActivity.this, ViewFraudeVoucherActivity.class);
                                            startActivity(intent);
                                        }else if (order.deliveryType.getId().equals("00000114")){
                                            Intent intent = new Intent(RecentOrderActivity.this, ViewTicketActivity.class);
                                            startActivity(intent);
                                        } else if (order.deliveryType.getId().equals("00000272") || order.deliveryType.getId().equals("00000003")){
                                            Intent intent = new Intent(RecentOrderActivity.this, ViewHomeTicketActivity.class);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(RecentOrderActivity.this, ViewVoucherActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            // The adapter is attached only when the list has none yet.
                            if (lv.getAdapter() == null) {
                                lv.setAdapter(adapter);
                            } else {
                                adapter.setOrders(orders);
                                adapter.notifyDataSetChanged();
                            }
                            lv.invalidateViews();
                            lv.requestFocus();
                        }
                    });
                    // An empty order list means no detail replies will come to stop the indicator,
                    // so it is stopped here.
                    if(orders.size() == 0){
                        decorator.stopNetworkActivity();
                    }
                } else {
                    // A null order list means no order list was received, so no_found_orders is
                    // shown.
                    decorator.stopNetworkActivity();
                    errorView.callView(lv, R.string.no_found_orders);
                }
            } else {
                decorator.stopNetworkActivity();
                // Error id 0 is handled as having no network: a message is shown and the list
                // falls back to the orders cached in the database.
                if(erro.getId()==0) {
                    errorView.callView(R.string.no_network_found);
                    monta(DBHelper.getInstance(RecentOrderActivity.this).getOrders());
                    lv.setAdapter(new RecentOrderAdapter(RecentOrderActivity.this, orders));
                } else {
                    if(erro.getId()==17) {
                        errorView.callView(getString(R.string.erro17));
                    } else {
                        errorView.callView(erro.getName(RecentOrderActivity.this));
                    }
                    errorView.callView(lv, getString(R.string.result_none));
                }
            }
        }
    }
}
