/*
 * Drives the violation-appointment flows end to end under Robolectric: each test logs in through
 * AppHost, moves through the booking, record and re-upload screens by tapping their views, and
 * then checks both what the screens show and what the backend server recorded. A new BackendServer
 * is started before each test and stopped after it, so bookings, uploads and SMS codes never carry
 * from one test to the next. The helpers chain: bookScreen opens the booking activity, choose gets
 * past the notice and persuasion screens, capture feeds a camera result into a photo slot, agree
 * accepts the agreement popup, and latestBooking and colour read back what the server stored.
 */
package com.bs.tra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bs.tra.activity.DetailsActivity;
import com.bs.tra.activity.LoginActivity;
import com.bs.tra.activity.ReadActivity;
import com.bs.tra.popUpWindow.ShowAgreementPop;
import com.bs.tra.popUpWindow.ShowExamplePop;
import com.bs.tra.popUpWindow.ShowPreviewPop;
import com.bs.traTwo.activity.BookSuccessActivity;
import com.bs.traTwo.activity.BookSuccessTwoActivity;
import com.bs.traTwo.activity.IllegalAppointmentsActivity;
import com.bs.traTwo.activity.IllegalBookActivity;
import com.bs.traTwo.activity.IllegalCertActivity;
import com.bs.traTwo.activity.IllegalIdCardCertActivity;
import com.bs.traTwo.activity.IllegalIdCertActivity;
import com.bs.traTwo.activity.IllegalRecordActivity;
import com.bs.traTwo.activity.IllegalRecordDetailActivity;
import com.bs.traTwo.activity.IllegalRecordSecondActivity;
import com.bs.traTwo.activity.LegalPersonBookActivity;
import com.bs.traTwo.activity.PersionBookActivity;
import com.bs.traTwo.activity.ReuploadpriActivity;
import com.bs.traTwo.activity.ReuploadpubActivity;
import com.bs.traTwo.activity.SafePersuadeActivity;
import com.bs.traTwo.fragment.AppointmentProcessingFragment;
import com.bs.traTwo.fragment.AuditSituationFragment;
import com.bs.traTwo.fragment.PaymentStatusFragment;
import com.bs.traTwo.fragment.ReservationProcessingFragment;
import com.bs.traTwo.fragment.SituationProcessingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import app.data.PrefKeys;
import app.data.PrefsStore;
import app.ui.ActionSheet;
import app.ui.NoticePopupWindow;
import backend.Appointments;
import backend.BackendServer;

import static com.bs.tra.AppHost.tap;
import static com.bs.tra.AppHost.type;
import static com.bs.tra.AppHost.waitFor;
import static com.bs.tra.WindowBookingTest.latestToast;
import static com.bs.tra.WindowBookingTest.next;
import static com.bs.tra.WindowBookingTest.row;
import static com.bs.tra.WindowBookingTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online appointments for violations, from the app's start, through its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /**
     * Set before each test; later read by colour and latestBooking, and reviewed directly in some
     * tests to move a booking to approved or rejected partway through.
     */
    public BackendServer server;

    /**
     * Runs before each test, so every test starts from the server's initial accounts, violations
     * and bookings.
     */
    @Before
    public void startBackend() throws Exception {
        server = AppHost.backend();
    }

    /**
     * Runs even when a test fails, so the server is always stopped before the next test starts its
     * own.
     */
    @After
    public void stopBackend() {
        server.stop();
    }

    /** Logged in, the home menu's online appointment for the current vehicle. */
    public IllegalBookActivity bookScreen() throws Exception {
        // Logs in as the account whose vehicle has the violations and earlier bookings that the
        // assertions below count on.
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        RecyclerView menu = main.findViewById(R.id.fragment_home_new_menu_recycler);
        // The menu row is found by its visible label, and the tap goes to its ll_item child rather
        // than the row view itself.
        tap(row(menu, "网上预约处理违法").findViewById(R.id.ll_item));
        return next(IllegalBookActivity.class);
    }

    /**
     * Searches only the activity's top-level support fragments, not fragments nested inside them,
     * and returns the first one of the requested type.
     */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Failing with an AssertionError instead of returning null makes a missing tab fail the
        // test at the point of lookup.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Book, the notice closed, the safety persuasion read for its ten seconds, then company or person. */
    public static Activity choose(IllegalBookActivity book, boolean company) throws Exception {
        AppointmentProcessingFragment booking = fragment(book, AppointmentProcessingFragment.class);
        // Tapping Book shows the notice popup, and closing that popup leads on to the persuasion
        // screen.
        tap(booking.btBook);
        booking.popup.closeButton.performClick();
        SafePersuadeActivity persuade = next(SafePersuadeActivity.class);
        // The company button starts disabled; running the clock 10100 ms, just past ten seconds,
        // lets the countdown finish before either button is tapped.
        assertFalse(persuade.btCompany.isEnabled());
        AppHost.run(10100);
        tap(company ? persuade.btCompany : persuade.btPerson);
        // Returned as a plain Activity because the company and person buttons lead to different
        // classes; callers cast to LegalPersonBookActivity or PersionBookActivity.
        return AppHost.awaitScreen();
    }

    /**
     * A photo taken for the image: its source sheet confirmed where the screen asks, the camera
     * writes a picture of one colour to the file the screen named, and the result comes back.
     */
    public static void capture(Activity screen, View image, int rgb) throws Exception {
        // The toast count is taken before the tap, so the final wait accepts only a toast raised
        // by this capture, not one left over from an earlier capture.
        int toasts = ShadowToast.shownToastCount();
        tap(image);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Some screens show a source sheet before the camera and others go straight to it, so the
        // confirm button is pressed only when an ActionSheet is actually showing.
        if (sheet instanceof ActionSheet && sheet.isShowing()) {
            ((ActionSheet) sheet).confirmButton.performClick();
        }
        Intent camera;
        // Skips any other activities started for a result until the image-capture intent, so the
        // picture is written to the camera's file and not to some other request.
        do {
            camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // The 320x200 picture is one flat colour, so any pixel the upload keeps, including the
        // centre that colour samples, should carry that colour.
        BufferedImage picture = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 320; x++) {
                picture.setRGB(x, y, rgb);
            }
        }
        // Writes the PNG to the URI in EXTRA_OUTPUT, which is the file the screen asked the camera
        // to fill; try-with-resources closes the stream before the result is delivered, so the
        // screen reads a complete file.
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(picture, "png", out);
        }
        // The result carries no data intent, so the screen has to read the picture from its own
        // output URI.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // Returns only once a new toast with the success text appears; if the upload fails, the
        // wait does not succeed.
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "上传成功".equals(latestToast()));
    }

    /** The colour of an uploaded photo's middle, as the stand-in keeps it. */
    public int colour(Appointments.Booking booking, String style) throws Exception {
        // booking.files maps a photo style code to a key in the server's uploads; asking for a
        // style that was never uploaded gives null and fails here.
        byte[] bytes = server.appointments.uploads.get(booking.files.get(style)).bytes;
        // Samples the centre pixel (160, 100) of the 320x200 picture and masks off alpha, leaving
        // 0xRRGGBB.
        return ImageIO.read(new ByteArrayInputStream(bytes)).getRGB(160, 100) & 0xFFFFFF;
    }

    public static void assertColour(int expected, int actual) {
        // Checks the blue, green and red bytes in turn by shifting 0, 8 and 16 bits, and each must
        // differ by less than 12. For example, expected 0x3366CC against actual 0x3567C9 passes
        // with differences of 3, 1 and 2, while 0x3366CC against 0x3366E0 fails on blue with 20.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) < 12);
        }
    }

    /** The row of a list that shows the text, scrolled into view. */
    public static View shownRow(RecyclerView list, String text) {
        // A RecyclerView lays out views only for the rows in view, so the list is scrolled to each
        // position in turn and the current children are searched after each scroll; rows past the
        // first screen are found this way.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Lets the list lay out and bind the scrolled-to rows before their children are read.
            AppHost.run(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (AppHost.visibleTexts(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError(text + " not in " + list);
    }

    /** Agrees to the agreement the commit showed, once it has loaded. */
    public static void agree() throws Exception {
        // The agreement is taken to be the application's latest popup window; if another popup was
        // shown last, the cast throws.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ShowAgreementPop agreement = (ShowAgreementPop) shown;
        // The title gaining text is taken as the sign that the agreement has loaded, and only then
        // is the confirm button pressed.
        waitFor(() -> agreement.tvAgreementTitle.getText().length() > 0);
        agreement.btSure.performClick();
    }

    public Appointments.Booking latestBooking() {
        // Takes the last element of the server's bookings list, which is the booking the current
        // test made most recently; with no bookings it throws.
        return server.appointments.bookings.get(server.appointments.bookings.size() - 1);
    }

    public static String prefs(String key) {
        return PrefsStore.getInstance(RuntimeEnvironment.getApplication()).get(key);
    }

    @Test
    public void theTabsShowWhatCanBeBookedAndHowBookingsWereReviewed() throws Exception {
        IllegalBookActivity book = bookScreen();
        AppointmentProcessingFragment booking = fragment(book, AppointmentProcessingFragment.class);
        // The Book button is shown once the bookable violations have loaded, and by then their ids
        // must be stored in prefs.
        waitFor(() -> booking.btBook.getVisibility() == View.VISIBLE);
        assertEquals("V2026030200001", prefs(PrefKeys.violationIds));

        AuditSituationFragment audit = fragment(book, AuditSituationFragment.class);
        // Zero approved, zero under review and two rejected: the counts the server starts with for
        // this account.
        assertEquals(Arrays.asList("(0)起已审核通过", "(0)起正在审核中", "(2)起未审核通过"), Arrays.asList(audit.reviewPass.getText().toString(),
                audit.reviewing.getText().toString(), audit.reviewFail.getText().toString()));
        tap(audit.reviewFail);
        waitFor(() -> audit.bookAdapter.getItemCount() == 2);
        View rejected = row(audit.recyIllegalBookStatue, "未审核通过:身份证人像面照片模糊,请重新上传");
        // Rejected rows show the tv_updown control, which the re-upload tests tap.
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_updown).getVisibility());
        tap(audit.reviewPass);
        waitFor(() -> audit.lyNodata.getVisibility() == View.VISIBLE);
        // Switching to the approved filter empties the list and shows the no-data view.
        assertEquals(0, audit.bookAdapter.getItemCount());
        tap(audit.reviewFail);
        waitFor(() -> audit.bookAdapter.getItemCount() == 2);
        // The row is looked up again after switching filters, because the list was reloaded and
        // the earlier view may no longer be bound to that row.
        rejected = row(audit.recyIllegalBookStatue, "未审核通过:身份证人像面照片模糊,请重新上传");

        tap(rejected);
        IllegalRecordDetailActivity detail = next(IllegalRecordDetailActivity.class);
        assertTrue(texts(detail).containsAll(Arrays.asList("闽A12345", "福州市台江区工业路宝龙广场路段", "2026-03-01 09:30:00",
                "审核不通过", "身份证人像面照片模糊,请重新上传")));

        // the screen left before the booking info comes: it is still kept, and no error is shown
        PrefsStore.getInstance(RuntimeEnvironment.getApplication()).remove(PrefKeys.violationIds);
        // The stored ids are removed first, so their reappearance proves that the new screen's
        // request still completed.
        int toasts = ShadowToast.shownToastCount();
        // A second booking screen is created and taken straight through pause, stop and destroy,
        // so its request answers after the screen is gone.
        Robolectric.buildActivity(IllegalBookActivity.class, book.getIntent()).setup().pause().stop().destroy();
        waitFor(() -> prefs(PrefKeys.violationIds) != null);
        // Lets any remaining work run, so that an error toast raised late would already be
        // counted.
        AppHost.settle();
        // The toast count must be unchanged; the latest toast's text is the failure message.
        assertEquals(latestToast(), toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aCompanyBooksWithTheManagersCodeAndFivePhotos() throws Exception {
        IllegalBookActivity book = bookScreen();
        LegalPersonBookActivity legal = (LegalPersonBookActivity) choose(book, true);
        type(legal, R.id.et_tongyixinyong, "91350100MA2XY1234K");
        type(legal, R.id.et_ManagerName, "赵六");
        type(legal, R.id.et_IDcard, "350102199001011238");
        type(legal, R.id.et_phone, "13900000000");
        // Next stays disabled until an SMS code has been requested.
        assertFalse(legal.btNext.isEnabled());
        tap(legal.btSendSmscode);
        // Takes the code the server issued for this phone and key, just as the user would read it
        // from the SMS.
        String code = AppHost.smsCode(server, "13900000000", "js|B000001");
        // Next is enabled by the code request itself, before the code is typed.
        waitFor(legal.btNext::isEnabled);
        type(legal, R.id.et_smsCode, code);
        tap(legal.btNext);

        IllegalIdCertActivity cert = next(IllegalIdCertActivity.class);
        tap(cert.lyPreviewPos);
        // Asking for a preview before any photo exists gives a toast instead of a popup.
        assertEquals("请先拍照", latestToast());
        tap(cert.lyExamplePos);
        ShowExamplePop example = (ShowExamplePop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The example popup shows the example_pos drawable, and tapping the image closes the
        // popup.
        assertEquals(R.drawable.example_pos, shadowOf(example.imgExample.getDrawable()).getCreatedFromResId());
        tap(example.imgExample);
        assertFalse(example.isShowing());

        capture(cert, cert.imgIlleagalIdcardPos, 0x3366CC);
        capture(cert, cert.imgIlleagalBusinessLicense, 0x33AA66);
        capture(cert, cert.imgUserPos, 0xCC3366);
        // With four of the five photos missing or taken, the commit is refused with a toast that
        // names the missing photo.
        tap(cert.btnIllegalCommit);
        assertEquals("请上传车主身份证人像面", latestToast());
        capture(cert, cert.imgIdNumCard, 0xCCAA33);
        capture(cert, cert.imgIdNumCardBack, 0x6633CC);
        tap(cert.lyPreviewPos);
        // Once the photo exists, the same preview tap opens a ShowPreviewPop.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShowPreviewPop);
        tap(cert.btnIllegalCommit);
        agree();

        BookSuccessTwoActivity done = next(BookSuccessTwoActivity.class);
        Appointments.Booking booked = latestBooking();
        assertTrue(texts(done).containsAll(Arrays.asList(booked.billNo, "本车共(2)起未处理违法行为,其中本次预约成功(1)起,(1)起需到“违法处理窗口”处理")));
        // The booking is stored as a pending company booking, with the manager name typed into the
        // form.
        assertEquals(Arrays.asList(Appointments.COMPANY, Appointments.PENDING, "赵六"), Arrays.asList(booked.kind, booked.state, booked.applicant.getString("vehMgrName")));
        assertEquals(Arrays.asList("V2026030200001"), booked.ids);
        // Five style codes, 3 through 7, one for each captured photo.
        assertEquals(Arrays.asList("3", "4", "5", "6", "7"), new ArrayList<>(booked.files.keySet()));
        // The first capture lands under style 3 and the last under style 7, which ties each photo
        // slot to its style code.
        assertColour(0x3366CC, colour(booked, "3"));
        assertColour(0x6633CC, colour(booked, "7"));
        // The review tab on the booking screen, still open behind the success screen, updates to
        // show one booking under review.
        waitFor(() -> "(1)起正在审核中".equals(fragment(book, AuditSituationFragment.class).reviewing.getText().toString()));
    }

    @Test
    public void aCompanyWithoutAValidCreditCodeIsSentNoCode() throws Exception {
        LegalPersonBookActivity legal = (LegalPersonBookActivity) choose(bookScreen(), true);
        type(legal, R.id.et_tongyixinyong, "9135010012345");
        type(legal, R.id.et_ManagerName, "赵六");
        type(legal, R.id.et_IDcard, "350102199001011238");
        type(legal, R.id.et_phone, "13900000000");
        tap(legal.btSendSmscode);
        waitFor(() -> "统一社会信用代码格式不正确".equals(latestToast()));
        assertFalse(legal.btNext.isEnabled());
        assertTrue(server.accounts.smsCodes.isEmpty());
    }

    @Test
    public void aPersonBooksWithTheIdCardPhotos() throws Exception {
        // Goes through the person path: phone and ID entry, choosing ID-card certification, then
        // four photos.
        PersionBookActivity person = (PersionBookActivity) choose(bookScreen(), false);
        type(person, R.id.et_illegal_book_phone, "13800000000");
        // Only the last six digits of the ID number are typed, and the booking records them as the
        // key.
        type(person, R.id.et_illegal_book_idcard, "011238");
        tap(person.btNext);
        IllegalCertActivity ways = next(IllegalCertActivity.class);
        tap(ways.illegalIdcardCert);

        IllegalIdCardCertActivity cert = next(IllegalIdCardCertActivity.class);
        capture(cert, cert.imgIllegalIdcardPositive, 0x3366CC);
        capture(cert, cert.imgIlleagalIdcardBack, 0x33AA66);
        capture(cert, cert.imgIlleagalDriverCert, 0xCC3366);
        // With three of the four photos taken, the commit is refused with a toast naming the
        // missing one.
        tap(cert.btnIllegalCommit);
        assertEquals("请上传车主身份证国徽面", latestToast());
        capture(cert, cert.imgIdNumCardBack, 0x6633CC);
        tap(cert.btnIllegalCommit);

        BookSuccessActivity done = next(BookSuccessActivity.class);
        Appointments.Booking booked = latestBooking();
        assertTrue(texts(done).contains("预约单号: " + booked.billNo));
        assertEquals(Arrays.asList(Appointments.PERSON, "13800000000", "011238"),
                Arrays.asList(booked.kind, booked.applicant.getString("oprPhone"), booked.applicant.getString("idNumKey")));
        // A person booking stores four photos, under styles 1, 2, 3 and 7; the third capture is
        // the one that lands under style 3.
        assertEquals(Arrays.asList("1", "2", "3", "7"), new ArrayList<>(booked.files.keySet()));
        assertColour(0xCC3366, colour(booked, "3"));
    }

    /** Nothing in the app starts the record list: it takes the plate as the booking screens do. */
    public IllegalRecordActivity recordList(Activity from) throws Exception {
        // The intent carries the plate under numberPlate, the extra the booking screens use, and
        // the screen is started directly.
        Intent intent = new Intent(from, IllegalRecordActivity.class);
        intent.putExtra("numberPlate", "闽A12345");
        IllegalRecordActivity list = (IllegalRecordActivity) AppHost.start(intent);
        // The list has loaded once the refreshing text is gone from the screen.
        waitFor(() -> !texts(list).contains("正在刷新..."));
        return list;
    }

    @Test
    public void theRecordListBooksItsViolationsUntilABookingIsRejected() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        IllegalRecordActivity list = recordList(main);
        assertEquals(1, list.adapter.getItemCount());
        tap(list.btToBook);
        IllegalAppointmentsActivity appointment = next(IllegalAppointmentsActivity.class);
        type(appointment, R.id.et_illegal_book_phone, "13800000000");
        type(appointment, R.id.et_illegal_book_idcard, "011238");
        tap(appointment.illegalBookCommit);
        BookSuccessActivity done = next(BookSuccessActivity.class);
        Appointments.Booking booked = latestBooking();
        assertTrue(texts(done).contains("预约单号: " + booked.billNo));
        assertEquals(Arrays.asList("V2026030200001"), booked.ids);

        IllegalRecordActivity after = recordList(main);
        // The list is built again after the booking, and the violation just booked is gone from
        // it.
        assertEquals(0, after.adapter.getItemCount());
        tap(after.btToBook);
        // With nothing left to choose, tapping Book only gives a toast.
        waitFor(() -> "请选择违法记录".equals(latestToast()));

        // Rejects the booking directly on the server, and the rebuilt list shows the violation
        // again.
        server.appointments.review(booked.billNo, Appointments.REJECTED, "非本人预约");
        assertEquals(1, recordList(main).adapter.getItemCount());
    }

    @Test
    public void anApprovedBookingIsHandledAndPaidFromTheRecordTabs() throws Exception {
        LoginActivity main = AppHost.logIn("13800000000", "Test1234");
        // nothing in the app starts these tabs either
        Intent intent = new Intent(main, IllegalRecordSecondActivity.class).putExtra("numberPlate", "闽A12345");
        IllegalRecordSecondActivity tabs = (IllegalRecordSecondActivity) AppHost.start(intent);
        ReservationProcessingFragment reservation = fragment(tabs, ReservationProcessingFragment.class);
        waitFor(() -> reservation.adapter.getItemCount() == 1);
        // The header counts two unprocessed violations, one of them bookable.
        assertTrue(reservation.headText.getText().toString().startsWith("本车共(2)起未处理违法行为：其中(1)起可预约处理,(1)起需到交警部门处理"));
        tap(reservation.btToBook);
        IllegalAppointmentsActivity appointment = next(IllegalAppointmentsActivity.class);
        type(appointment, R.id.et_illegal_book_phone, "13800000000");
        type(appointment, R.id.et_illegal_book_idcard, "011238");
        tap(appointment.illegalBookCommit);
        next(BookSuccessActivity.class);
        // booked, it can't be booked again: shown again, the tab drops its row
        reservation.lazyLoad();
        waitFor(() -> reservation.adapter.getItemCount() == 0);

        server.appointments.review(latestBooking().billNo, Appointments.APPROVED, "");
        // Approving on the server marks the violation itself as handled.
        assertEquals("handled", server.violations.find("V2026030200001").getString("state"));
        // A new tabs screen is started for each check, so its fragments load the server's current
        // data rather than what they showed before.
        tabs = (IllegalRecordSecondActivity) AppHost.start(intent);
        tabs.idTbIllegalTab.getTabAt(1).select();
        SituationProcessingFragment situation = fragment(tabs, SituationProcessingFragment.class);
        waitFor(() -> situation.adapter.getItemCount() == 3);
        assertTrue(situation.headText.getText().toString().startsWith("本车(1)起已处理未缴款,(0)起正在审核中,(2)起未审核通过"));
        // The approved violation comes first in the situation tab, with SUBOPR "C".
        assertEquals(Arrays.asList("V2026030200001", "C"), Arrays.asList(situation.adapter.getRecords().get(0).getVIOID(),
                situation.adapter.getRecords().get(0).getSUBOPR()));
        tap(situation.btSelectAll);
        tap(situation.btToPay);
        ReadActivity read = next(ReadActivity.class);
        // Select-all picks only the handled row; the two rejected rows in the same list are not
        // passed on in checkList.
        assertEquals(Arrays.asList("V2026030200001"), read.getIntent().getStringArrayListExtra("checkList"));

        tabs = (IllegalRecordSecondActivity) AppHost.start(intent);
        tabs.idTbIllegalTab.getTabAt(2).select();
        PaymentStatusFragment payment = fragment(tabs, PaymentStatusFragment.class);
        waitFor(() -> payment.adapter.getItemCount() == 1);
        // In the payment tab, the row is found by its status text and opens DetailsActivity when
        // tapped.
        View paid = row(payment.recyIllegalRecord, "已处理未缴款");
        assertTrue(AppHost.visibleTexts(paid).contains("未缴款"));
        tap(paid.findViewById(R.id.lyIllegalRecordItem));
        DetailsActivity details = next(DetailsActivity.class);
        assertTrue(texts(details).contains("网上预约处理"));

        // a rejected booking approved later: its row, shown again, leaves the warning colour
        tabs = (IllegalRecordSecondActivity) AppHost.start(intent);
        tabs.idTbIllegalTab.getTabAt(1).select();
        SituationProcessingFragment again = fragment(tabs, SituationProcessingFragment.class);
        waitFor(() -> again.adapter.getItemCount() == 3);
        again.recyIllegalRecord.scrollToPosition(1);
        waitFor(() -> again.recyIllegalRecord.findViewHolderForAdapterPosition(1) != null);
        // The status view is fetched again on each call, because a refresh may bind the row to a
        // different holder.
        Supplier<TextView> status = () -> VehicleTest.row(again.recyIllegalRecord, 1).findViewById(R.id.tv_illegal_status);
        assertEquals("未审核通过", status.get().getText().toString());
        String rejected = again.adapter.getRecords().get(1).getVIOID();
        // server.appointments.latest gives the newest booking for that violation; approving it
        // makes the rejected row handled.
        server.appointments.review(server.appointments.latest(rejected).billNo, Appointments.APPROVED, "");
        // requestData reloads the same fragment without recreating it.
        again.requestData();
        waitFor(() -> !"未审核通过".equals(status.get().getText().toString()));
        // The row stays at the same position, so the colour checked next is the colour of the row
        // whose state changed.
        assertEquals(rejected, again.adapter.getRecords().get(1).getVIOID());
        assertEquals(tabs.getResources().getColor(R.color.textColor), status.get().getCurrentTextColor());

        // shown anew, all selected, then scrolled down: both handled rows go to be paid
        tabs = (IllegalRecordSecondActivity) AppHost.start(intent);
        tabs.idTbIllegalTab.getTabAt(1).select();
        SituationProcessingFragment shown = fragment(tabs, SituationProcessingFragment.class);
        waitFor(() -> shown.adapter.getItemCount() == 3);
        // Select-all is tapped while the second handled row is not yet laid out, and both ids must
        // still reach ReadActivity after the scroll binds it.
        tap(shown.btSelectAll);
        shown.recyIllegalRecord.scrollToPosition(1);
        waitFor(() -> shown.recyIllegalRecord.findViewHolderForAdapterPosition(1) != null);
        tap(shown.btToPay);
        read = next(ReadActivity.class);
        assertEquals(Arrays.asList("V2026030200001", rejected), read.getIntent().getStringArrayListExtra("checkList"));
    }

    @Test
    public void aPersonsRejectedPhotosAreUploadedAgain() throws Exception {
        // A rejected person booking's re-upload screen resubmits only the rejected photos under
        // the same bill number.
        IllegalBookActivity book = bookScreen();
        AuditSituationFragment audit = fragment(book, AuditSituationFragment.class);
        tap(audit.reviewFail);
        waitFor(() -> audit.bookAdapter.getItemCount() == 2);
        tap(row(audit.recyIllegalBookStatue, "未审核通过:身份证人像面照片模糊,请重新上传").findViewById(R.id.tv_updown));

        ReuploadpriActivity again = next(ReuploadpriActivity.class);
        // Lets the notice popup appear, then closes it before the screen is used.
        AppHost.run(100);
        ((NoticePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).closeButton.performClick();
        tap(again.findViewById(R.id.bt_commit));
        // The commit is refused with a toast while the photos are missing.
        assertEquals("请上传车主个人头像照片", latestToast());
        capture(again, again.findViewById(R.id.img_illeagal_idcard_pos), 0xCC3366);
        capture(again, again.findViewById(R.id.img_illeagal_business_license), 0xCCAA33);
        capture(again, again.findViewById(R.id.img_id_num_card_back), 0x6633CC);
        tap(again.findViewById(R.id.bt_commit));
        agree();

        BookSuccessTwoActivity done = next(BookSuccessTwoActivity.class);
        assertTrue(texts(done).contains("YY20260301000101"));
        Appointments.Booking booking = server.appointments.booking("YY20260301000101");
        // The resubmitted booking is pending again, and its review note is cleared.
        assertEquals(Arrays.asList(Appointments.PENDING, ""), Arrays.asList(booking.state, booking.note));
        // Only styles 5, 6 and 7 are sent again, and the second capture is the one that lands
        // under style 6.
        assertEquals(Arrays.asList("5", "6", "7"), new ArrayList<>(booking.files.keySet()));
        assertColour(0xCCAA33, colour(booking, "6"));
        // The tab then counts one booking under review and lists one remaining rejected row.
        waitFor(() -> "(1)起正在审核中".equals(audit.reviewing.getText().toString()) && audit.bookAdapter.getItemCount() == 1);
    }

    @Test
    public void aCompanysRejectedPhotosAreUploadedAgain() throws Exception {
        AuditSituationFragment audit = fragment(bookScreen(), AuditSituationFragment.class);
        tap(audit.reviewFail);
        waitFor(() -> audit.bookAdapter.getItemCount() == 2);
        // The company's rejected row may lie below the first screen of the list, so shownRow
        // scrolls until it is in view.
        tap(shownRow(audit.recyIllegalBookStatue, "未审核通过:管理人驾驶证副页缺少年检记录,请重新上传").findViewById(R.id.tv_updown));

        ReuploadpubActivity again = next(ReuploadpubActivity.class);
        List<View> images = Arrays.asList(again.imgIlleagalIdcardPos, again.imgIlleagalBusinessLicense, again.imgUserPos,
                again.imgIdNumCard, again.imgIdNumCardBack);
        for (View image : images) {
            capture(again, image, 0x33AA66);
        }
        tap(again.btnIllegalCommit);
        agree();

        next(BookSuccessTwoActivity.class);
        // The booking keeps its bill number, returns to pending and stores photos under all five
        // styles 3 to 7.
        Appointments.Booking booking = server.appointments.booking("YY20260305000102");
        assertEquals(Appointments.PENDING, booking.state);
        assertEquals(Arrays.asList("3", "4", "5", "6", "7"), new ArrayList<>(booking.files.keySet()));
    }
}
