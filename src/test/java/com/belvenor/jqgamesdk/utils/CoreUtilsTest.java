/*
 * Checks four helpers of the game SDK under Robolectric: the real-name and ID-number validators,
 * the signature made by Md5Utils and Encryptor, the account store's save, update, list and delete
 * cycle, and the six-digit VerifyEditText listener. The signature test builds its own javax.crypto
 * cipher to decrypt the output, which pins the exact transformation, key and Base64 flags. The
 * account test reads through readAll, which closes both cursor and database after each read.
 */
package com.belvenor.jqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.belvenor.jqgamesdk.bean.AccountInfo;
import com.belvenor.jqgamesdk.db.AccountCursor;
import com.belvenor.jqgamesdk.db.AccountDb;
import com.belvenor.jqgamesdk.view.VerifyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    @Test
    public void realNameAndIdNumberChecks() {
        assertTrue(ValidateUtils.isRealName("张三"));
        assertTrue(ValidateUtils.isRealName("阿卜杜·热合曼"));
        // Each bad input is passed as the assertion message, so a failure names the input that was
        // accepted.
        for (String bad : new String[]{"张", "Tom", "张3", "", "·张三"}) {
            assertFalse(bad, ValidateUtils.isRealName(bad));
        }
        assertTrue(ValidateUtils.isIdentityNumber("11010519491231002X"));
        assertTrue(ValidateUtils.isIdentityNumber("44030419900307123x"));
        // wrong check character, impossible date, future birth, too short, letters
        for (String bad : new String[]{"110105194912310021", "11010519491331002X", "110105209912310021",
                "1101051949123100", "11010519491231002A", null}) {
            // Null is in the list, so isIdentityNumber has to return false for null rather than
            // throw.
            assertFalse(bad, ValidateUtils.isIdentityNumber(bad));
        }
    }

    @Test
    public void signatureIsDesWithItsKeyInBase64() throws Exception {
        String md5 = Md5Utils.hashString("uid1timestamp");
        // The DES key is the last eight characters of the hex MD5, which gives the eight bytes
        // DESKeySpec reads from the UTF-8 encoding.
        String key = md5.substring(md5.length() - 8);
        String signature = Encryptor.encrypt(md5, key);
        // The decode below uses NO_WRAP, so the signature has to be one line with no line breaks.
        assertFalse(signature.contains("\n"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Decrypting with DES/ECB/PKCS5Padding only returns the MD5 if Encryptor used the same
        // mode and padding; any other makes doFinal throw or yield other text.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        assertEquals(md5, new String(cipher.doFinal(Base64.decode(signature, Base64.NO_WRAP)), "UTF-8"));
    }

    @Test
    public void accountsAreSavedUpdatedListedNewestFirstAndDeleted() throws Exception {
        AccountDb.saveAccount("u1", "acc1", "p1", "t1", "jq_account", "");
        // The pauses keep the saves from sharing one millisecond, which the newest-first order
        // checked below depends on.
        Thread.sleep(5);
        AccountDb.saveAccount("u2", "acc2", "p2", "t2", "phone_code", "13800000000");
        Thread.sleep(5);
        // Saving uid u1 again updates its row instead of adding one: the list stays at two, and
        // u1, saved last, comes first with its new token and phone.
        AccountDb.saveAccount("u1", "acc1", "p1", "t1b", "jq_account", "13900000000");
        List<AccountInfo> accounts = readAll();
        assertEquals(2, accounts.size());
        assertEquals("t1b", accounts.get(0).getToken());
        assertEquals("13900000000", accounts.get(0).getPhone());
        assertEquals("phone_code", accounts.get(1).getLoginType());
        assertEquals("p2", accounts.get(1).getPwd());
        // The delete takes an SQL selection with its arguments; only u1's row matches.
        AccountDb.deleteAccounts("uid = ?", new String[]{"u1"});
        accounts = readAll();
        assertEquals(1, accounts.size());
        assertEquals("acc2", accounts.get(0).getAccount());
    }

    private List<AccountInfo> readAll() {
        List<AccountInfo> list = new ArrayList<>();
        // The loop runs from first to after-last; on an empty result moveToFirst moves nowhere and
        // isAfterLast is true, so nothing is added.
        AccountCursor cursor = new AccountCursor(AccountDb.queryAllAccounts());
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            list.add(cursor.getAccountInfo());
        }
        cursor.close();
        AccountDb.closeDatabase();
        return list;
    }

    @Test
    public void verifyEditTextTellsOnceTheSixDigitsAreIn() {
        VerifyEditText editText = new VerifyEditText(RuntimeEnvironment.getApplication());
        final List<String> told = new ArrayList<>();
        editText.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText et, String content) {
                told.add(content);
            }
        });
        // Five digits are not enough, so the listener is not called.
        editText.setText("12345");
        assertTrue(told.isEmpty());
        // Seven digits are cut to the first six, and the listener fires exactly once, with those
        // six.
        editText.setText("1234567");
        assertEquals("123456", editText.getContent());
        assertEquals(1, told.size());
        assertEquals("123456", told.get(0));
    }
}
