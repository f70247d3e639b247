/*
 * Drives each screen through Robolectric against an in-process app server on a free port, with
 * Connetion pointed at it by system property. Requests run on real worker threads, so the helpers
 * type into fields, tap buttons, then poll the main looper until a toast or a started activity
 * appears. Tests set the step, uid or SMS flag in preferences directly to begin at a given point.
 * serve restarts the server, so tests that need the code switch call it first.
 */
package app.com.choyokawacho.zhaochezhu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.com.choyokawacho.zhaochezhu.activity.*;
import app.com.choyokawacho.zhaochezhu.constant.Constans;
import app.com.choyokawacho.zhaochezhu.model.Rsp_Usr;
import app.com.choyokawacho.zhaochezhu.net.Connetion;
import app.com.choyokawacho.zhaochezhu.utility.GsonUtil;
import app.com.choyokawacho.zhaochezhu.utility.SPUtils;
import billing.BillingStandIn;
import com.sun.net.httpserver.HttpServer;
import server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Supplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Each job from its screen, against the server stand-in started in-process on a free port.
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * Replaced by each serve call; tearDown stops whichever one is current.
     */
    private HttpServer server;
    private Context app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Each test starts on a server built with needCode false, and tests that need it restart
        // with true.
        serve(false);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * With no step the launcher opens login and login opens the policy. Step 0.5 opens the user
     * terms, step 1 keeps login open with nothing started, and step 999 sends the launcher to the
     * function list.
     */
    @Test
    public void startRoutesByStep() throws Exception {
        assertOpens(ActivityLogin.class, open(MainActivity.class));
        assertOpens(ActivityPolicy.class, open(ActivityLogin.class));
        SPUtils.set(app, "stepv20201219", "0.5");
        assertOpens(ActivityUserNote.class, open(ActivityLogin.class));
        SPUtils.set(app, "stepv20201219", "1");
        assertNull(shadowOf(open(ActivityLogin.class)).getNextStartedActivity());
        SPUtils.set(app, "stepv20201219", "999");
        assertOpens(ActivityFuncLst.class, open(MainActivity.class));
    }

    @Test
    public void policyAgreeGoesToUserTerms() throws Exception {
        ActivityPolicy policy = open(ActivityPolicy.class);
        policy.findViewById(R.id.btnagree).performClick();
        assertOpens(ActivityUserNote.class, policy);
        assertEquals("0.5", pref("stepv20201219"));
    }

    @Test
    public void userTermsStoreIsNeedCodeAndAgreeStartsOver() throws Exception {
        serve(true);
        ActivityUserNote note = open(ActivityUserNote.class);
        // Polls until the screen's request has stored the server's is_need_code flag as text.
        assertEquals("true", await(() -> pref("is_need_code")));
        note.findViewById(R.id.btnagree).performClick();
        assertOpens(MainActivity.class, note);
        assertEquals("1", pref("stepv20201219"));
    }

    @Test
    public void logIn() throws Exception {
        SPUtils.set(app, "stepv20201219", "1");
        ActivityLogin login = open(ActivityLogin.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the first check fails before any field is read; restoring the
        // saved info lets the empty-phone check answer next.
        assertEquals("无网络", tap(login, R.id.btnlogin));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals("请输入手机号码", tap(login, R.id.btnlogin));
        type(login, R.id.txtname, "13800000001");
        type(login, R.id.txtpwd, "wrong1");
        assertEquals("手机号或密码错误", tap(login, R.id.btnlogin));
        // With the server stopped the request fails to connect, which ends as the network-error
        // toast.
        server.stop(0);
        assertEquals("网络错误", tap(login, R.id.btnlogin));

        // A new server on a free port, then a registered account, so the same phone and a new
        // password can log in.
        serve(false);
        String uid = register("13800000001", "京A10001", "secret1");
        type(login, R.id.txtpwd, "secret1");
        assertEquals("登录成功", tap(login, R.id.btnlogin));
        assertOpens(MainActivity.class, login);
        assertEquals(uid, pref("uid20201219"));
        assertEquals("京A10001", pref("carcode20201219"));
        assertEquals("999", pref("stepv20201219"));
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        serve(true);
        // Set after serve(true), so the register screen keeps the server's code rather than the
        // phone number.
        SPUtils.set(app, Constans.getis_need_sms_ck(), "true");
        ActivityRegister reg = open(ActivityRegister.class);
        assertEquals("请输入手机号码", tap(reg, R.id.btnnext));
        type(reg, R.id.txttel, "13800000002");
        assertEquals("请输入车牌号码", tap(reg, R.id.btnnext));
        type(reg, R.id.txtcarcode, "京B20002");
        reg.findViewById(R.id.btnnext).performClick();
        assertOpens(ActivitySmsCheck.class, reg);
        // The expected code is read back from preferences, so the test can type the right one
        // after the wrong 000000.
        String code = pref("Smscode20201219");
        assertTrue(code.matches("\\d{6}"));

        ActivitySmsCheck check = open(ActivitySmsCheck.class);
        type(check, R.id.txtsmscode, "000000");
        type(check, R.id.txtpwd, "secret2");
        type(check, R.id.txtpwd2, "secret2");
        assertEquals("验证码错误", tap(check, R.id.btnchecksmscode));
        type(check, R.id.txtsmscode, code);
        type(check, R.id.txtpwd, "12345");
        assertEquals("密码字数太少", tap(check, R.id.btnchecksmscode));
        type(check, R.id.txtpwd, "secret2");
        assertEquals("注册成功", tap(check, R.id.btnchecksmscode));
        assertOpens(MainActivity.class, check);
        // The first account on a fresh server is expected to get uid 1.
        assertEquals("1", pref("uid20201219"));
        assertEquals("999", pref("stepv20201219"));

        // Tapping the earlier register screen again sends the same phone, which the server now
        // refuses.
        assertEquals("该手机号已注册", tap(reg, R.id.btnnext));
    }

    @Test
    public void registerWithoutSmsCodeAsksForThePhoneAgain() throws Exception {
        ActivityRegister reg = open(ActivityRegister.class);
        type(reg, R.id.txttel, "13800000003");
        type(reg, R.id.txtcarcode, "京C30003");
        reg.findViewById(R.id.btnnext).performClick();
        assertOpens(ActivitySmsCheck.class, reg);
        // Without serve(true) or the SMS flag, the phone number itself is stored as the expected
        // code.
        assertEquals("13800000003", pref("Smscode20201219"));

        ActivitySmsCheck check = open(ActivitySmsCheck.class);
        type(check, R.id.txtsmscode, "13800000003");
        // Unescaped, & would start a new parameter and + would read as a space.
        type(check, R.id.txtpwd, "se&cret+3");
        type(check, R.id.txtpwd2, "se&cret+3");
        assertEquals("注册成功", tap(check, R.id.btnchecksmscode));

        // The password is sent and checked whole, its & and + included.
        SPUtils.set(app, "stepv20201219", "1");
        ActivityLogin login = open(ActivityLogin.class);
        type(login, R.id.txtname, "13800000003");
        // se is what an unescaped & would leave of the password, and it is refused.
        type(login, R.id.txtpwd, "se");
        assertEquals("手机号或密码错误", tap(login, R.id.btnlogin));
        type(login, R.id.txtpwd, "se&cret+3");
        assertEquals("登录成功", tap(login, R.id.btnlogin));
    }

    @Test
    public void functionListOpensTheScreenOfEachV() throws Exception {
        SPUtils.set(app, "uid20201219", "7");
        ActivityFuncLst funcs = open(ActivityFuncLst.class);
        ListView list = funcs.findViewById(R.id.list_fun);
        // Waits for the config request to fill the list before reading row 0.
        await(() -> list.getCount() > 0 ? list : null);
        assertEquals("我的账户", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // Rows 0 to 5 are expected to open these screens in order, and row 6 to ask for a newer
        // version.
        Class<?>[] screens = {ActivityMine.class, ActivityMoveCar.class, ActivitySearchInfo.class,
                ActivitySearchINV.class, ActivityShare.class, ActivityWebviewH5.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            assertOpens(screens[i], funcs);
        }
        // Opening the web row stores the page URL with the uid appended, here uid 7.
        assertEquals("http://127.0.0.1:8080/page.html?uid=7", Constans.current_url);
        list.performItemClick(null, 6, 6);
        assertEquals("请更新版本使用该功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineShowsTheServersRecord() throws Exception {
        // Registers through the connection, so the mine screen fetches a real record for that uid.
        SPUtils.set(app, "uid20201219", register("13800000004", "京D40004", "secret4"));
        ActivityMine mine = open(ActivityMine.class);
        TextView carcode = mine.findViewById(R.id.txtcarcode);
        await(() -> carcode.length() > 0 ? carcode : null);
        assertEquals("车牌：京D40004", carcode.getText().toString());
        assertEquals("电话：13800000004 未验证", ((TextView) mine.findViewById(R.id.txttelnumber)).getText().toString());
        assertEquals("账户：您还不是会员", ((TextView) mine.findViewById(R.id.txtvip)).getText().toString());

        // Uid 99 is never registered, so the fetch answers with the user-not-found message.
        SPUtils.set(app, "uid20201219", "99");
        open(ActivityMine.class);
        assertEquals("用户不存在", await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void webPageLoadsItsPathAndShowsAlerts() {
        Constans.current_url = "http://127.0.0.1:8080/page.html?uid=7";
        WebView web = open(ActivityWebviewH5.class).findViewById(R.id.webView);
        assertEquals(Constans.current_url, shadowOf(web).getLastLoadedUrl());
        // A JavaScript alert goes to the chrome client and appears as an AlertDialog with the same
        // message.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, Constans.current_url, "用户编号：7", null));
        assertEquals("用户编号：7", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void moveCarNotifiesTheOwnerAndBothListsShowIt() throws Exception {
        // Two accounts: the owner whose plate gets the notice, and the sender whose uid is stored.
        String owner = register("13800000005", "京E50005", "secret5");
        SPUtils.set(app, "uid20201219", register("13800000006", "京F60006", "secret6"));
        ActivityMoveCar move = open(ActivityMoveCar.class);
        assertEquals("请输入车牌号码", tap(move, R.id.btnsend));
        type(move, R.id.txtcarcode, "京Z99999");
        // An unregistered plate is refused, and the server's msg is shown.
        assertEquals("该车牌没有注册，无法通知", tap(move, R.id.btnsend));
        type(move, R.id.txtcarcode, "京E50005");
        assertEquals("已通知车主挪车", tap(move, R.id.btnsend));

        assertTrue(firstNotice(ActivitySearchINV.class).startsWith("京E50005 请尽快挪车 "));
        // Reset so the await below cannot return an older toast.
        ShadowToast.reset();
        open(ActivitySearchInfo.class);
        // The sender has received nothing, so its inbox shows the empty-list toast.
        assertEquals("暂无通知", await(ShadowToast::getTextOfLatestToast));
        SPUtils.set(app, "uid20201219", owner);
        // With the uid switched to the owner, the same notice shows in the received list.
        assertTrue(firstNotice(ActivitySearchInfo.class).startsWith("京E50005 请尽快挪车 "));
    }

    @Test
    public void shareOpensTheChooser() {
        ActivityShare share = open(ActivityShare.class);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("找车主"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void payAnswersWhatTheBillingStandInSays() throws Exception {
        ActivityHuaweiPay pay = open(ActivityHuaweiPay.class);
        // The billing helper starts unpaid, so the first tap fails; setPaid flips it, and finally
        // restores it for later tests.
        assertEquals("支付失败", tap(pay, R.id.btnpay));
        BillingStandIn.setPaid(true);
        try {
            assertEquals("支付成功", tap(pay, R.id.btnpay));
        } finally {
            BillingStandIn.setPaid(false);
        }
    }

    /**
     * Stops any running server first; port 0 picks a free port, which is then written to the
     * property Connetion reads on each request.
     */
    private void serve(boolean needCode) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = AppServer.start(0, needCode);
        System.setProperty("zhaochezhu.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    // Registers through the app's own connection, the way the screens do when no SMS code is needed.
    private static String register(String tel, String carcode, String pass) throws IOException {
        // Only the plate is escaped, because tel and pass here are plain digits and letters.
        carcode = Uri.encode(carcode);
        Connetion.getUsrJson("ac=reg&tel=" + tel + "&carcode=" + carcode);
        // Passes the phone number as smscode, as the no-code flow expects, and returns the new uid
        // from the answer.
        String json = Connetion.getUsrJson("ac=cksms&tel=" + tel + "&smscode=" + tel + "&carcode=" + carcode + "&pass=" + pass);
        return GsonUtil.GsonToBean(json, Rsp_Usr.class).getUid();
    }

    private String pref(String key) {
        String value = SPUtils.get(app, key);
        // Maps the empty default to null, so await keeps polling until a value is stored.
        return value.isEmpty() ? null : value;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start and resume, so requests made in onCreate begin at once.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // Taps a view, lets its click animation end and the request come back, and returns the Toast that answers.
    private static String tap(Activity screen, int id) throws InterruptedException {
        // Cleared first, so a toast from an earlier step is not taken as this answer.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        return await(ShadowToast::getTextOfLatestToast);
    }

    private static void assertOpens(Class<?> expected, Activity from) throws InterruptedException {
        // getNextStartedActivity is null until something starts, so await polls it.
        assertEquals(expected.getName(), await(() -> shadowOf(from).getNextStartedActivity()).getComponent().getClassName());
    }

    private static String firstNotice(Class<? extends Activity> screen) throws InterruptedException {
        ListView list = open(screen).findViewById(R.id.list_msg);
        // The adapter stays null until the answer arrives; item 0 is the first formatted row.
        return await(() -> list.getAdapter() == null ? null : list.getAdapter().getItem(0).toString());
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Up to 300 rounds of 100 ms looper time plus a 10 ms real sleep, about 3 s of real time
        // before failing. Advancing the looper ends animations and runs posted tasks, and the
        // sleep gives the worker thread time.
        for (int i = 0; i < 300; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing came in time");
    }
}
