/*
 * Runs merchant onboarding: merchantApply records a new request, and callback later pushes the
 * result to the request's returnUrl. merchantApply draws a unique token and rejects an outside
 * merchant number already known to MerchantRegisterRepository or OpenMerchantNoRepository. It then
 * saves the MerchantRegister and a MerchantRegisterReturnBackr holding the retry schedule.
 * callback finds the request by the merchant's flag id, marks it PROCESS and posts until the reply
 * is SUCCESS or the schedule runs out. Each method runs in one transaction that rolls back on any
 * exception.
 */
package com.brivitra.domain.application.service;

import com.brivitra.application.dal.mapper.MerchantRegisterMapper;
import com.brivitra.commons.HttpService;
import com.brivitra.commons.RandomDigital;
import com.brivitra.domain.application.exception.OpenApplicationException;
import com.brivitra.domain.application.model.MerchantRegister;
import com.brivitra.domain.application.model.MerchantRegisterId;
import com.brivitra.domain.application.model.MerchantRegisterRepository;
import com.brivitra.domain.application.model.MerchantRegisterReturnBackr;
import com.brivitra.domain.application.model.MerchantRegisterReturnBackrRepository;
import com.brivitra.domain.application.model.OpenMerchantNo;
import com.brivitra.domain.application.model.OpenMerchantNoRepository;
import com.brivitra.domain.application.result.MerchantApplyResult;
import com.brivitra.domain.application.service.model.MerchantApply;
import com.brivitra.domain.merchant.model.MerchantId;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class MerchantRegisterDomainService {

    /**
     * Retry schedule with one entry per push attempt, each giving the wait in seconds after a
     * failed attempt: 13 entries of 5 allow up to 13 posts.
     */
    private String RETURN_TIME_LIST = "5,5,5,5,5,5,5,5,5,5,5,5,5";

    @Autowired
    private MerchantRegisterRepository merchantRegisterRepository;

    @Autowired
    private MerchantRegisterReturnBackrRepository merchantRegisterReturnBackrRepository;

    @Autowired
    private OpenMerchantNoRepository openMerchantNoRepository;

    @Autowired
    private MerchantRegisterMapper merchantRegisterMapper;

    @Autowired
    private InMerchantMapper merchantMapper;

    /**
     * 申请入驻
     * @param merchantApply 申请入驻数据参数
     * @return 入驻申请返回信息
     */
    @Transactional(rollbackFor = Exception.class)
    public MerchantApplyResult merchantApply(MerchantApply merchantApply){
        String token =  null;
        MerchantRegister register = null;

        //token校验
        do {
            register = null;
            try{
                // The token is the formatted current time plus 10 random digits, and the loop
                // draws again while a stored request holds it. A failed lookup is printed and
                // leaves register null, which ends the loop with the token just drawn.
                token = new SimpleDateFormat("yyyyMMddHHmmssS").format(new Date())+ RandomDigital.randomOnlyNumber(10);
                register = merchantRegisterRepository.fromToken(token);
            }catch (Exception e){
                e.printStackTrace();
            }
        }while(register != null);

        //校验外部商户号是否存在
        register = merchantRegisterRepository.fromOutMerchantNo(merchantApply.getOutMerchantNo());
        // A number already in either the request table or the open merchant number store fails
        // with code 300 before anything is written.
        if(register != null){
            throw new OpenApplicationException("300","外部商户号已存在");
        }

        //校验外部商户号是否存在
        OpenMerchantNo openMerchantNo = openMerchantNoRepository.fromOutMerchantNo(merchantApply.getOutMerchantNo());
        if(openMerchantNo != null){
            throw new OpenApplicationException("300","外部商户号已存在");
        }

        // 构建申请入驻商户信息
        MerchantRegister merchantRegister = new MerchantRegister(
                merchantApply.getMerchantName(), merchantApply.getContactName(), merchantApply.getMobilePhone(), merchantApply.getEmail(),
                merchantApply.getAddress(), merchantApply.getReturnUrl(),merchantApply.getAppid(),merchantApply.getOrgId(),merchantApply.getOutMerchantNo(),token);

        // save must come first: the return-backr record is keyed by the id that save writes back
        // into merchantRegister, and a later failure rolls this insert back.
        merchantRegisterRepository.save(merchantRegister);

        //配置回调次数,回调周期
        MerchantRegisterReturnBackr merchantRegisterReturnBackr = new MerchantRegisterReturnBackr(
                merchantRegister.getId(),RETURN_TIME_LIST);
        merchantRegisterReturnBackrRepository.save(merchantRegisterReturnBackr);

        //返回申请数据
        MerchantApplyResult merchantApplyResult = new MerchantApplyResult();
        merchantApplyResult.setOutMerchantNo(merchantApply.getOutMerchantNo());
        return merchantApplyResult;
    }

    /**
     * 入驻成功,异步回调处理
     *
     * @param merchantId 商户id
     */
    @Transactional(rollbackFor = Exception.class)
    public void callback(MerchantId merchantId) {
        //校验商户信息
        if (merchantId == null) {
            throw new OpenApplicationException("300", "商户有误");
        }
        InMerchant merchant = merchantMapper.selectByPrimaryKey(merchantId.getId());
        if (merchant == null) {
            throw new OpenApplicationException("300", "商户有误");
        }

        //获取商户入驻信息
        MerchantRegister merchantRegister = merchantRegisterRepository.fromMerchantNo(merchant.getFlagId());

        // The merchant's flag id is matched against the request's merchant number. No request, or
        // one already pushed, ends the call quietly without posting.
        if (merchantRegister == null) {
            //查询不到商户入驻信息
            log.info("查询不到商户入驻信息...");
            return;
        } else if (MerchantRegister.ReturnStatus.RETURN == merchantRegister.getReturnStatus()) {
            //商户入驻已经回调
            log.info("商户入驻已回调...");
            return;
        }

        try {
            //异步回调信息
            MerchantRegisterReturnBackr merchantRegisterReturnBackr = merchantRegisterReturnBackrRepository
                    .fromMerchantRegisterId(merchantRegister.getId());
            if (merchantRegisterReturnBackr == null) {
                throw new OpenApplicationException("300", "获取回调信息错误");
            }

            // 组装发送给第三方api的报文
            StringBuilder param = new StringBuilder("code=0");

            param.append("&merchant_no=").append(merchantRegister.getMerchantNo());
            param.append("&out_merchant_no=").append(merchantRegister.getOutMerchantNo());
            // Status is read before the switch to PROCESS below, so a fresh APPLY request sends
            // code=0&merchant_no=…&out_merchant_no=…&status=0.
            param.append("&status=").append(merchantRegister.getStatus().value);

            log.info("returnURL=" + merchantRegister.getReturnUrl() + "  param=" + param.toString());

            String returnTimeList = merchantRegisterReturnBackr.getReturnTimeList();
            String[] returnTimes = returnTimeList.split(",");
            String result = null;
            // PROCESS and each attempt count are persisted before posting, so they stay committed
            // even when every attempt fails and the method returns normally.
            merchantRegister.editStatus(MerchantRegister.Status.PROCESS);
            merchantRegisterRepository.update(merchantRegister);
            for (String returnTime : returnTimes) {
                //执行通知推送
                try {
                    merchantRegisterReturnBackr.editAddReturnCount();
                    merchantRegisterReturnBackrRepository.update(merchantRegisterReturnBackr);
                    result = HttpService.sendPost(merchantRegister.getReturnUrl(), param.toString());
                    // 成功接收了第三方api推送
                    log.info("推送次数{},第三方api签约推送返回{}", merchantRegisterReturnBackr.getReturnCount(), result);
                    // Success is a reply equal to SUCCESS in any letter case. The return status
                    // then becomes RETURN and the method returns, ending the retries.
                    if(Objects.nonNull(result) && "SUCCESS".equals(result.toUpperCase())){
                        merchantRegister.editReturnStatus(MerchantRegister.ReturnStatus.RETURN);
                        merchantRegisterRepository.update(merchantRegister);
                        return;
                    }
                    //等待再次推送(秒)
                    TimeUnit.SECONDS.sleep(Long.parseLong(returnTime));
                } catch (Exception e) {
                    // An exception in an attempt, including one from the post, is printed and the
                    // loop moves to the next entry without waiting.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so the transaction rolls back. Only errors outside the per-attempt catch,
            // such as a missing return-backr record, reach here.
            throw e;
        }
    }
}
